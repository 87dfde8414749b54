package com.zennorel.android.sdk.adapter;

import android.app.Activity;
import android.content.Context;

import com.zennorel.android.sdk.banner.InterstitialLayer;
import com.zennorel.android.sdk.beans.AwProviderBean;
import com.zennorel.android.sdk.listener.AdapterCallback;
import com.zennorel.android.sdk.listener.MAwActivityLifecycleListener;
import com.zennorel.android.sdk.publish.enumbean.LayerErrorCode;

/**
 * Base of an interstitial adapter for one ad network: it loads in onPrepareBclothLayer, shows in
 * onShowBclothLayer and reports through the layer* methods. Once its round is finished or it is
 * destroyed, its reports no longer reach the layer.
 */
public abstract class LayerAdapter implements MAwActivityLifecycleListener {
    protected final Activity activity;
    protected AwProviderBean provider;
    protected AdapterCallback callback;
    protected InterstitialLayer control;
    protected boolean roundFinished = false;

    protected LayerAdapter(Activity activity, AwProviderBean provider) {
        this.activity = activity;
        this.provider = provider;
    }

    /** The provider entry this adapter serves now and where its reports go. */
    public final void bind(AwProviderBean provider, AdapterCallback callback) {
        this.provider = provider;
        this.callback = callback;
    }

    public final void setControl(InterstitialLayer control) {
        this.control = control;
    }

    public final void prepareBclothLayer(String trackerId, String appId, String placementId) {
        roundFinished = false;
        onPrepareBclothLayer();
    }

    public final void showBclothLayer(Activity activity) {
        if (!roundFinished) {
            onShowBclothLayer(activity);
        }
    }

    public final void onRoundFinished() {
        roundFinished = true;
    }

    @Override
    public void onActivityPause() {
    }

    @Override
    public void onActivityResume() {
    }

    @Override
    public final void onActivityDestroy() {
        roundFinished = true;
        callOnActivityDestroy();
    }

    protected final Context getContext() {
        return activity;
    }

    protected final AwProviderBean getProvider() {
        return provider;
    }

    protected final void layerPrepared() {
        if (!roundFinished && callback != null) {
            callback.onLayerPrepared();
        }
    }

    /** The failure is kept in the layer's round records, which are reported once none is left. */
    public final void layerPreparedFailed(LayerErrorCode errorCode) {
        if (!roundFinished && callback != null) {
            if (control != null) {
                control.getRoundRecords().add(provider.getI() + ":" + errorCode.getCode());
            }
            callback.onLayerPreparedFailed(provider, errorCode);
        }
    }

    protected final void layerExposure() {
        if (!roundFinished && callback != null) {
            callback.onLayerExposure(provider);
        }
    }

    protected final void layerClicked() {
        if (!roundFinished && callback != null) {
            callback.onLayerClicked();
        }
    }

    protected final void layerClosed() {
        if (!roundFinished && callback != null) {
            callback.onLayerClosed();
        }
    }

    protected abstract void onPrepareBclothLayer();

    protected abstract void onShowBclothLayer(Activity activity);

    protected abstract void callOnActivityDestroy();
}
