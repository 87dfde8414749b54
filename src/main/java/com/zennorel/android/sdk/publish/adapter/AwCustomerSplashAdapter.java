package com.zennorel.android.sdk.publish.adapter;

import android.app.Activity;
import android.content.Context;

import com.zennorel.android.sdk.adapter.SplashLayer;
import com.zennorel.android.sdk.beans.AwProviderBean;
import com.zennorel.android.sdk.publish.enumbean.LayerErrorCode;

/**
 * Base of a splash adapter for one ad network: it shows its ad in the container given to
 * onPrepareSplashLayer and reports through the layer* methods.
 */
public abstract class AwCustomerSplashAdapter extends SplashLayer {

    protected AwCustomerSplashAdapter(Activity activity, AwProviderBean provider) {
        super(activity, provider);
    }

    protected final Context getContext() {
        return activity;
    }

    protected final Activity getActivity() {
        return activity;
    }

    protected final AwProviderBean getProvider() {
        return provider;
    }

    protected final void layerPreparedFailed(LayerErrorCode errorCode) {
        if (!roundFinished && callback != null) {
            callback.onLayerPreparedFailed(provider, errorCode);
        }
    }

    protected final void layerExposure() {
        if (!roundFinished && callback != null) {
            callback.onLayerExposure(provider);
        }
    }

    protected final void layerClicked(float x, float y) {
        if (!roundFinished && callback != null) {
            callback.onLayerClicked();
        }
    }

    protected final void layerClosed() {
        if (!roundFinished && callback != null) {
            callback.onLayerClosed();
        }
    }
}
