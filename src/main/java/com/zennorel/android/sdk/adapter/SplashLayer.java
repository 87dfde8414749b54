package com.zennorel.android.sdk.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;

import com.zennorel.android.sdk.beans.AwProviderBean;
import com.zennorel.android.sdk.listener.AdapterCallback;
import com.zennorel.android.sdk.listener.MAwActivityLifecycleListener;
import com.zennorel.android.sdk.splash.SplashControl;

/**
 * What SplashControl drives of a splash adapter. Once its round is finished or it is destroyed,
 * the layer's reports no longer reach the control.
 */
public abstract class SplashLayer implements MAwActivityLifecycleListener {
    protected final Activity activity;
    protected AwProviderBean provider;
    protected AdapterCallback callback;
    protected SplashControl control;
    protected boolean roundFinished = false;

    protected SplashLayer(Activity activity, AwProviderBean provider) {
        this.activity = activity;
        this.provider = provider;
    }

    /** The provider entry this layer serves now and where its reports go. */
    public final void bind(AwProviderBean provider, AdapterCallback callback) {
        this.provider = provider;
        this.callback = callback;
    }

    public final void setControl(SplashControl control) {
        this.control = control;
    }

    public final void prepareSplashLayer(Handler handler, String trackerId, String appId, String slotId,
            ViewGroup container) {
        roundFinished = false;
        init();
        onPrepareSplashLayer(container);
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

    protected abstract void onPrepareSplashLayer(ViewGroup container);

    protected abstract void callOnActivityDestroy();
}
