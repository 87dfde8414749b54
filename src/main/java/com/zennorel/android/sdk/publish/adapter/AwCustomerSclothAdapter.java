/*
 * Base for network banner adapters, giving them two ways to put their view into the banner
 * container through the handler that SclothLayer received.
 */
package com.zennorel.android.sdk.publish.adapter;

import android.app.Activity;
import android.view.View;

import com.zennorel.android.sdk.banner.BannerControl;
import com.zennorel.android.sdk.beans.AwProviderBean;
import com.zennorel.android.sdk.layer.SclothLayer;

/**
 * Base of a banner adapter for one ad network: it builds its view in onPrepareSclothLayer and
 * reports through the layer* methods.
 */
public abstract class AwCustomerSclothAdapter extends SclothLayer {

    protected AwCustomerSclothAdapter(Activity activity, AwProviderBean provider) {
        super(activity, provider);
    }

    /** Puts the view into the banner container now, before the network says it is ready. */
    protected final void sendChangeViewBeforePrepared(View view) {
        // With no handler yet, or once the round has finished, the view is dropped and nothing is
        // posted; otherwise BannerControl receives an MSG_ADD_VIEW message carrying the view.
        if (handler != null && !roundFinished) {
            handler.obtainMessage(BannerControl.MSG_ADD_VIEW, view).sendToTarget();
        }
    }

    /** addView: the view is not in the container yet. */
    protected final void layerPrepared(View view, boolean addView) {
        // The post comes first, so the add-view message is queued before the prepared report is
        // made.
        if (addView) {
            sendChangeViewBeforePrepared(view);
        }
        layerPrepared();
    }
}
