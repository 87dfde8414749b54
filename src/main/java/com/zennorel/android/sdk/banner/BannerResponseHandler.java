/*
 * Receives the ConfigRequest result: it removes the pending timeout, then applies the config,
 * updates the round tracker and requests a layer unless the control is destroyed or has already
 * fallen back to the cached config.
 */
package com.zennorel.android.sdk.banner;

import com.zennorel.android.sdk.beans.Response;
import com.zennorel.android.sdk.config.ConfigResponseCallback;
import com.zennorel.android.sdk.publish.enumbean.LayerErrorCode;

final class BannerResponseHandler implements ConfigResponseCallback {
    private BannerControl control;

    BannerResponseHandler(BannerControl control) {
        this.control = control;
    }

    @Override
    public final void onResponse(Response configResponse) {
        if (control.handler.hasMessages(BannerControl.MSG_CONFIG_TIMEOUT)) {
            control.handler.removeMessages(BannerControl.MSG_CONFIG_TIMEOUT);
        }
        if (configResponse != null
                && !control.destroyed && !control.timedOut) {
            control.updateRoundTracker(configResponse.getSid());
            control.applyConfig(configResponse);
            control.requestLayer();
        } else {
            // A null response fails with ERROR_INTERNAL; any response after destroy or timeout is
            // dropped without a callback.
            if (configResponse == null
                    && !control.destroyed && !control.timedOut) {
                if (control.listener != null) {
                    control.listener.onLayerFailed(LayerErrorCode.ERROR_INTERNAL);
                }
            }
        }
    }
}
