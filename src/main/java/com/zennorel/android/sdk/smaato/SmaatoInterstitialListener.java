/*
 * Receives the outcome of an ad-unit lookup for its interstitial adapter. A non-empty id loads an
 * ad with the adapter's own publisherId and adSpaceId, sets its tracker id to null and stores the
 * ad unit id. Otherwise the error is logged and passed to layerPreparedFailed.
 */
package com.zennorel.android.sdk.smaato;

import com.zennorel.android.sdk.external.core.util.CollectionUtils;
import com.zennorel.android.sdk.listener.LayerResultListener;
import com.zennorel.android.sdk.publish.enumbean.LayerErrorCode;
import com.zennorel.android.sdk.utils.AwLogger;

final class SmaatoInterstitialListener implements LayerResultListener{
    private SmaatoInterstitialAdapter adapter;

    SmaatoInterstitialListener(SmaatoInterstitialAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onResult(String adUnitId, LayerErrorCode error)  {
        if (CollectionUtils.isNotEmpty(adUnitId)) {
            // Both ids are read from the adapter's fields at this moment, so they must already be
            // set when this callback arrives.
            adapter.loadAd(adapter.publisherId, adapter.adSpaceId);
            adapter.setTrackerId(null);
            adapter.setAdUnitId(adUnitId);
        } else {
            AwLogger.info("SmaatoApiInterstitialAdatper", "smaato api interstitial failed " + error, true);
            // The error reaches the adapter unchanged after being logged under this adapter's own
            // tag.
            adapter.layerPreparedFailed(error);
        }
    }
}
