/*
 * Routes an InMobi interstitial result back into its layer. A session key restarts the request
 * with the layer's placementId and adConfig, clears pending state and shows an ad built from that
 * key, while an error code is logged and reported as a failed prepare.
 */
package com.zennorel.android.sdk.inmobi;

import com.zennorel.android.sdk.listener.LayerResultListener;
import com.zennorel.android.sdk.publish.enumbean.LayerErrorCode;
import com.zennorel.android.sdk.utils.AwLogger;

final class InmobiInterstitialLayerListener implements LayerResultListener {
    
    private InmobiInterstitialLayer layer;
    
    InmobiInterstitialLayerListener(InmobiInterstitialLayer layer) {
        this.layer = layer;
    }
    
    @Override
    public final void onResult(String sessionKey, LayerErrorCode errorCode) {
        if (sessionKey != null) {
            layer.startRequest(layer.placementId, layer.adConfig);
            layer.clearPending(null);
            layer.showAd(layer.createAd(sessionKey));
        }
        // This is not an else, so both branches run when both values are set.
        if (errorCode != null) {
            AwLogger.log("InmobiApiInsteritialLayer","inmobi api interstitial failed " + errorCode, true);
            layer.layerPreparedFailed(errorCode);
        }
    }
}
