/*
 * Receives the outcome of an ad-unit lookup for its banner adapter. A non-empty ad unit id makes
 * the adapter load an ad, call loadConfig with null and then store the id. Otherwise the given
 * error is logged and reported to the adapter as a prepare failure.
 */
package com.zennorel.android.sdk.smaato;

import com.zennorel.android.sdk.external.core.util.CollectionUtils;
import com.zennorel.android.sdk.listener.LayerResultListener;
import com.zennorel.android.sdk.publish.enumbean.LayerErrorCode;
import com.zennorel.android.sdk.utils.AwLogger;

final class SmaatoBannerListener implements LayerResultListener{
    private SmaatoBannerAdapter adapter;
    
    SmaatoBannerListener (SmaatoBannerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onResult(String adUnitId, LayerErrorCode error)  {
        if (CollectionUtils.isNotEmpty(adUnitId)) {
            adapter.loadAd();
            adapter.loadConfig(null);
            adapter.setAdUnitId(adUnitId);
        } else {
            AwLogger.info("SmaatoApiBannerAdapter", "smaato api banner prepared failed " + error, true);
            // The error is passed on exactly as the lookup reported it.
            adapter.layerPreparedFailed(error);
        }
    }

}
