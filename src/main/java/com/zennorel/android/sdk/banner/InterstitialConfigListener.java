/*
 * Handles the config server's answer for an InterstitialLayer. It first cancels the pending
 * request timeout. Then, only while the layer is active and the timeout has not fired, a non-null
 * response sets the tracker id, rebuilds the provider queue and starts the first adapter, and a
 * null response reports ERROR_INTERNAL.
 */
package com.zennorel.android.sdk.banner;

import com.zennorel.android.sdk.beans.Response;
import com.zennorel.android.sdk.config.ConfigResponseCallback;
import com.zennorel.android.sdk.publish.enumbean.LayerErrorCode;

final class InterstitialConfigListener implements ConfigResponseCallback {
    private InterstitialLayer layer;

    InterstitialConfigListener(InterstitialLayer control) {
        layer = control;
    }

    @Override
    public final void onResponse(Response response) {
        // Removing the timeout here stops InterstitialHandler from later applying the saved config
        // on top of this answer.
        if (layer.timeoutHandler.hasMessages(InterstitialHandler.HANDLE_MSG_REQUEST_TIMEOUT)) {
            layer.timeoutHandler.removeMessages(InterstitialHandler.HANDLE_MSG_REQUEST_TIMEOUT);
        }
        // The timedOut check drops an answer that arrives after the saved-config fallback already
        // ran, so the queue is not rebuilt a second time.
        if (response != null && layer.active && !layer.timedOut) {
            layer.setTrackerId(response.getSid());
            layer.loadConfig(response);
            layer.requestNextAdapter();
        } else if (response == null && layer.active && !layer.timedOut) {
            if (layer.listener != null) {
                layer.listener.onLayerPreparedFailed(LayerErrorCode.ERROR_INTERNAL);
            }
        }
    }
}
