package com.zennorel.android.sdk.layer;

import android.app.Activity;
import android.os.Handler;

import com.zennorel.android.sdk.banner.BannerControl;
import com.zennorel.android.sdk.beans.AwProviderBean;
import com.zennorel.android.sdk.listener.AdapterCallback;
import com.zennorel.android.sdk.listener.MAwActivityLifecycleListener;
import com.zennorel.android.sdk.publish.enumbean.ViewSize;

/**
 * What BannerControl drives of a banner adapter. Once its round is finished (the control moved
 * on) or it is destroyed, the layer's reports no longer reach the control.
 */
public abstract class SclothLayer implements MAwActivityLifecycleListener {
    protected final Activity activity;
    protected AwProviderBean provider;
    protected AdapterCallback callback;
    protected BannerControl control;
    protected Handler handler;
    protected ViewSize SclothSize;
    protected boolean roundFinished = false;

    protected SclothLayer(Activity activity, AwProviderBean provider) {
        this.activity = activity;
        this.provider = provider;
    }

    /** The provider entry this layer serves now and where its reports go. */
    public final void bind(AwProviderBean provider, AdapterCallback callback) {
        this.provider = provider;
        this.callback = callback;
    }

    public final void setControl(BannerControl control) {
        this.control = control;
    }

    public final void prepareSclothLayer(ViewSize size, Handler handler, String trackerId, String appId,
            String slotId) {
        this.SclothSize = size;
        this.handler = handler;
        roundFinished = false;
        init();
        onPrepareSclothLayer();
    }

    public final void onRoundFinished() {
        roundFinished = true;
    }

    @Override
    public final void onActivityDestroy() {
        roundFinished = true;
        callOnActivityDestroy();
    }

    protected abstract void init();

    protected abstract void onPrepareSclothLayer();

    protected abstract void callOnActivityDestroy();
}
