/*
 * Routes an InMobi banner result back into its layer: a session key restarts the request, clears
 * pending state and shows the ad, while an error code is logged and reported as a failed prepare.
 */
package com.zennorel.android.sdk.inmobi;

import com.zennorel.android.sdk.listener.LayerResultListener;
import com.zennorel.android.sdk.publish.enumbean.LayerErrorCode;
import com.zennorel.android.sdk.utils.AwLogger;

final class InmobiBannerLayerListener implements LayerResultListener {
    
    private InmobiBannerLayer layer;
    
    InmobiBannerLayerListener(InmobiBannerLayer layer) {
        this.layer = layer;
    }
    
    @Override
    public final void onResult(String sessionKey, LayerErrorCode errorCode) {
        if(sessionKey != null) {
            layer.startRequest();
            layer.clearPending(null);
            layer.showAd(sessionKey);
        }
        // This is not an else, so a call with both values set runs both branches.
        if (errorCode != null) {
            AwLogger.log("InmobiApiBannerLayer","inmobi api banner failed " + errorCode, true);
            layer.layerPreparedFailed(errorCode);
        }
    }
}
