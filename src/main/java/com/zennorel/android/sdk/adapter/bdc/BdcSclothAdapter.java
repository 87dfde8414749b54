/*
 * Bridges the Baidu banner view into the host SDK's scloth layer lifecycle. init() logs the two
 * provider keys and builds one AdViewListener. Each onPrepareSclothLayer() call then makes a new
 * AdView sized from sclothSize, attaches that listener and hands the view over before it has
 * loaded. Baidu callbacks become the base class's prepared, failed, exposure, click and close
 * reports, and exposurePending is shared between onAdReady, onAdShow and onAdFailed.
 */
package com.zennorel.android.sdk.adapter.bdc;

import android.app.Activity;
import android.view.ViewGroup;

import com.zennorel.android.sdk.beans.AwProviderBean;
import com.zennorel.android.sdk.publish.adapter.AwCustomerSclothAdapter;
import com.zennorel.android.sdk.publish.enumbean.LayerErrorCode;
import com.zennorel.android.sdk.publish.enumbean.ViewSize;
import com.zennorel.android.sdk.utils.AwesomeLayerSizeCalculater;
import com.zennorel.android.sdk.utils.device.WindowSizeUtils;
import com.zennorel.android.sdk.utils.io.AwesomeDebug;
import com.baidu.mobads.AdSize;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;

import org.json.JSONObject;

public class BdcSclothAdapter extends AwCustomerSclothAdapter {
    private static final String TAG = "BdcSclothAdapter";
    private AdView banner;
    private AdViewListener bannerListener;
    /**
     * True between a successful load and the first show or failure; this is what limits
     * layerExposure() to one call per load.
     */
    private boolean exposurePending;

    protected BdcSclothAdapter(Activity activity, AwProviderBean provider) {
        super(activity, provider);
    }

    @Override
    public void onActivityPause() {}

    @Override
    public void onActivityResume() {}

    @Override
    protected final void callOnActivityDestroy() {
        // Nulling after destroy makes a second call a no-op.
        if (banner != null) {
            banner.destroy();
            banner = null;
        }
    }

    // AUTO picks the tablet or phone banner size
    private final void setDefaultSize(ViewSize size) {
        if (size == ViewSize.SCLOTH_SIZE_AUTO) {
            if (WindowSizeUtils.isTablet(getActivity())) {
                sclothSize = ViewSize.SCLOTH_SIZE_728X90;
            } else {
                sclothSize = ViewSize.SCLOTH_SIZE_320X50;
            }
        } else {
            // An explicit size is kept as given, so a phone can still be handed 728x90.
            sclothSize = size;
        }
    }

    @Override
    protected void onPrepareSclothLayer() {
        AwesomeDebug.d(TAG, "baidu request new banner");
        // Key 1 is the app sid and key 2 the placement id, as logged in init(); the sid is set
        // again before every new view.
        AdView.setAppSid(getContext(), getProvider().getK(1));
        banner = new AdView(getActivity(), AdSize.Banner, getProvider().getK(2));
        try {
            // Resolves AUTO into a concrete size before it is measured; the field itself is
            // overwritten, so later prepares skip the tablet check.
            setDefaultSize(sclothSize);
            // size[0] is used as the width and size[1] as the height.
            int[] size = AwesomeLayerSizeCalculater.calculateLayerSize(getActivity(), sclothSize);
            banner.setLayoutParams(new ViewGroup.LayoutParams(size[0], size[1]));
        } catch (Exception e) {}
        // bannerListener is created in init(), so init() must have run or the view gets null here.
        banner.setListener(bannerListener);
        // The view is handed over before it has loaded; readiness arrives later through onAdReady.
        sendChangeViewBeforePrepared(banner);
    }

    @Override
    protected void init() {
        AwesomeDebug.i(TAG, "appSid : " + getProvider().getK(1));
        AwesomeDebug.i(TAG, "adPlaceId :" + getProvider().getK(2));
        createBannerListener();
    }

    private void createBannerListener() {
        bannerListener = new AdViewListener() {
            @Override
            public void onAdSwitch() {}

            @Override
            public void onAdShow(JSONObject data) {
                AwesomeDebug.d(TAG, "baidu banner shown");
                // only report exposure once per prepared banner
                if (exposurePending) {
                    layerExposure();
                }
                // Cleared after every show, so later onAdShow calls for the same view do nothing
                // until the next onAdReady.
                exposurePending = false;
            }

            @Override
            public void onAdReady(AdView adView) {
                exposurePending = true;
                AwesomeDebug.d(TAG, "baidu banner prepared");
                layerPrepared(adView, false);
            }

            @Override
            public void onAdFailed(String reason) {
                AwesomeDebug.d(TAG, "baidu banner failed " + reason);
                layerPreparedFailed(LayerErrorCode.ERROR_INTERNAL);
                // Cleared so that a failed load can never report an exposure.
                exposurePending = false;
            }

            @Override
            public void onAdClick(JSONObject data) {
                AwesomeDebug.d(TAG, "baidu banner click");
                // The click data is not used; a fixed -99.0F pair is passed instead.
                layerClicked(-99.0F, -99.0F);
            }

            @Override
            public void onAdClose(JSONObject data) {
                layerClosed();
            }
        };
    }
}
