/*
 * Base of an interstitial adapter that opens a fresh round on each prepare and passes a show to
 * the subclass only while that round is open. prepareBclothLayer clears roundFinished before the
 * subclass loads, so a show must follow a prepare. A failure report adds a record to the control
 * before BaseLayer handles it.
 */
package com.zennorel.android.sdk.adapter;

import android.app.Activity;

import com.zennorel.android.sdk.banner.InterstitialLayer;
import com.zennorel.android.sdk.beans.AwProviderBean;
import com.zennorel.android.sdk.publish.enumbean.LayerErrorCode;

/**
 * Base of an interstitial adapter for one ad network: it loads in onPrepareBclothLayer, shows in
 * onShowBclothLayer and reports through the layer* methods.
 */
public abstract class LayerAdapter extends BaseLayer<InterstitialLayer> {

    protected LayerAdapter(Activity activity, AwProviderBean provider) {
        super(activity, provider);
    }

    /**
     * The tracker, app and placement id arguments are not passed on to onPrepareBclothLayer.
     */
    public final void prepareBclothLayer(String trackerId, String appId, String placementId) {
        roundFinished = false;
        onPrepareBclothLayer();
    }

    public final void showBclothLayer(Activity activity) {
        // Once roundFinished is true, a show call is dropped without reaching the subclass.
        if (!roundFinished) {
            onShowBclothLayer(activity);
        }
    }

    /** The failure is kept in the layer's round records, which are reported once none is left. */
    @Override
    public final void layerPreparedFailed(LayerErrorCode errorCode) {
        // A record is added only while the round is open and both callback and control are set.
        // For example, provider id 7 with error code 3 adds "7:3". The base call runs in every
        // case.
        if (!roundFinished && callback != null && control != null) {
            control.getRoundRecords().add(provider.getI() + ":" + errorCode.getCode());
        }
        super.layerPreparedFailed(errorCode);
    }

    protected abstract void onPrepareBclothLayer();

    protected abstract void onShowBclothLayer(Activity activity);
}
