/*
 * Forwards one banner adapter's events to the publisher's BannerListener through the BannerControl
 * it was built with. Events are dropped once the control is destroyed or has no listener. A
 * prepare failure is handled differently: it adds a record and posts MSG_REQUEST_LAYER to the
 * control's handler, so the following provider is requested there.
 */
package com.zennorel.android.sdk.banner;

import com.zennorel.android.sdk.beans.AwProviderBean;
import com.zennorel.android.sdk.listener.AdapterCallback;
import com.zennorel.android.sdk.publish.enumbean.LayerErrorCode;

/**
 * Adapter reports of the current round: events reach the listener while the control lives; a
 * failed provider is recorded and the next one requested.
 */
final class BannerAdapterCallback implements AdapterCallback {
    private BannerControl control;

    BannerAdapterCallback(BannerControl control) {
        this.control = control;
    }

    @Override
    public final void onLayerExposure(AwProviderBean provider) {
        // Exposure, click and close are forwarded the same way, and nothing reaches the listener
        // after destroy.
        if (control.listener != null && !control.destroyed) {
            control.listener.onLayerExposure();
        }
    }

    @Override
    public final void onLayerPreparedFailed(AwProviderBean provider, LayerErrorCode errorCode) {
        // The failure is recorded even after destroy, so the round records still list it. For
        // example, provider 4 with code 2 adds "4:2".
        control.getRoundRecords().add(provider.getI() + ":" + errorCode.getCode());
        if (!control.destroyed) {
            // The request is queued as a message rather than called directly, so it runs on the
            // handler's thread after this callback returns.
            control.handler.sendEmptyMessage(BannerControl.MSG_REQUEST_LAYER);
        }
    }

    // Flagged providers were already reported prepared when their view was added (MSG_ADD_VIEW).
    @Override
    public final void onLayerPrepared() {
        if (control.listener != null && !control.destroyed && !control.useIbyAdapter) {
            control.listener.onLayerPrepared(control.container);
        }
    }

    @Override
    public final void onLayerClicked() {
        if (control.listener != null && !control.destroyed) {
            control.listener.onLayerClicked();
        }
    }

    @Override
    public final void onLayerClosed() {
        if (control.listener != null && !control.destroyed) {
            control.listener.onLayerClosed();
        }
    }
}
