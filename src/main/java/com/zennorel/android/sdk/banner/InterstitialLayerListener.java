/*
 * Adapter callback for InterstitialLayer. It forwards exposure, prepared, clicked and closed
 * events to the app's LayerListener only while the layer is active and a listener is set. A
 * provider's prepare failure becomes a load-next message, so the layer moves on to the next
 * provider.
 */
package com.zennorel.android.sdk.banner;

import com.zennorel.android.sdk.beans.AwProviderBean;
import com.zennorel.android.sdk.listener.AdapterCallback;
import com.zennorel.android.sdk.publish.enumbean.LayerErrorCode;

final class InterstitialLayerListener implements AdapterCallback{
    private InterstitialLayer layer;
    
    InterstitialLayerListener(InterstitialLayer control) {
        layer = control;
    }

    @Override
    public final void onLayerExposure(AwProviderBean provider) {
        if (layer.listener != null && layer.active) {
            // Exposure is not forwarded for provider id 37, but showPending is cleared in every
            // case.
            if (provider.getI() != 37) {
                layer.listener.onLayerExposure();
            }
        }
        layer.clearShowPending();
    }
    
    @Override
    public final void onLayerPreparedFailed(AwProviderBean provider, LayerErrorCode errorCode) {
        if (layer.active) {
            // Advancing through the handler starts the next provider on a later message rather
            // than inside this adapter's callback.
            layer.timeoutHandler.sendEmptyMessage(InterstitialHandler.HANDLE_MSG_LOAD_NEXT);
        }
    }
    
    @Override
    public final void onLayerPrepared() {
        if (layer.listener != null && layer.active) {
            layer.listener.onLayerPrepared();
        }
        // Completes a show that was requested before the adapter was ready, then clears the flag
        // so it happens only once.
        if (layer.showPending && layer.adapter != null) {
            layer.adapter.showBclothLayer(layer.activity);
            layer.showPending = false;
        }
    }
    
    @Override
    public final void onLayerClicked() {
        if (layer.listener != null && layer.active) {
            layer.listener.onLayerClicked();
        }
    }
    
    @Override
    public final void onLayerClosed() {
        if (layer.listener != null && layer.active) {
            layer.listener.onLayerClosed();
        }
    }

}
