/*
 * Shows a Baidu splash ad inside a container supplied by the host and reports its lifecycle to the
 * base splash layer. init() builds a single SplashAdListener and sets the app sid once. Each
 * onPrepareSplashLayer() then creates a SplashAd bound to that container and listener. When the ad
 * appears and the global settings allow manual cancel, a skip label is added beside the container,
 * and the skipped flag keeps the close from being reported twice.
 */
package com.zennorel.android.sdk.adapter.bdc;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zennorel.android.sdk.beans.AwProviderBean;
import com.zennorel.android.sdk.publish.adapter.AwCustomerSplashAdapter;
import com.zennorel.android.sdk.publish.enumbean.LayerErrorCode;
import com.zennorel.android.sdk.utils.io.AwesomeDebug;
import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;

public class BdcSplashAdapter extends AwCustomerSplashAdapter {
    private static final String TAG = "BdcSplashAdapter";
    private SplashAdListener splashListener;
    private SplashAd splashad;
    private ViewGroup viewGroup;
    /**
     * Set by the skip label, read in onAdDismissed and reset on each prepare.
     */
    private boolean skipped = false;

    protected BdcSplashAdapter(Activity activity, AwProviderBean provider) {
        super(activity, provider);
    }

    @Override
    public void onActivityPause() {}

    @Override
    public void onActivityResume() {}

    @Override
    protected final void callOnActivityDestroy() {
        // Nulling after destroy turns repeated destroy calls into a no-op.
        if (splashad != null) {
            splashad.destroy();
            splashad = null;
        }
    }

    @Override
    protected void onPrepareSplashLayer(ViewGroup group) {
        AwesomeDebug.d(TAG, "baidu request new banner");
        // The container is kept so that onAdPresent can reach its grandparent for the skip label.
        viewGroup = group;
        // Reset so that this splash's dismissal is reported even if the previous splash was
        // skipped.
        skipped = false;
        // Key 2 is the placement id; the listener passed here is built in init(), so init() must
        // run first.
        splashad = new SplashAd(getActivity(), viewGroup, splashListener, getProvider().getK(2), true);
    }

    @Override
    protected void init() {
        AwesomeDebug.i(TAG, "appSid : " + getProvider().getK(1));
        AwesomeDebug.i(TAG, "adPlaceId :" + getProvider().getK(2));
        createBannerListener();
        // Unlike the banner adapter, the app sid is set once here rather than on every request.
        SplashAd.setAppSid(getContext(), getProvider().getK(1));
    }

    private void createBannerListener() {
        splashListener = new SplashAdListener() {
            @Override
            public void onAdPresent() {
                AwesomeDebug.d(TAG, "baidu splash shown");
                layerExposure();
                // add a manual skip button at the top right corner
                if (getProvider().getGlobal().canManualCancel()) {
                    TextView textView = new TextView(getContext());
                    textView.setText("\u8df3\u8fc7");
                    // Integer.MIN_VALUE is 0x80000000, which as an ARGB color is black at alpha
                    // 0x80, about half opacity.
                    textView.setBackgroundColor(Integer.MIN_VALUE);
                    textView.setTextColor(Color.WHITE);
                    // The size is already in pixels.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dip2px(getContext(), 5));
                    textView.setGravity(Gravity.CENTER);
                    // The label is 48dp wide, for example 96 px at density 2.0, and wraps its
                    // height.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dip2px(getContext(), 48), ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.TOP | Gravity.RIGHT;
                    params.rightMargin = dip2px(getContext(), 10);
                    params.topMargin = dip2px(getContext(), 10);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Set before layerClosed() so that the later onAdDismissed does not
                            // report a second close.
                            skipped = true;
                            layerClosed();
                        }
                    });
                    // The label goes into the container's grandparent rather than into the
                    // container given to SplashAd, and this cast expects that grandparent to be a
                    // ViewGroup.
                    ViewGroup group = (ViewGroup) viewGroup.getParent().getParent();
                    group.addView(textView, params);
                }
            }

            @Override
            public void onAdFailed(String reason) {
                AwesomeDebug.d(TAG, "baidu splash failed " + reason);
                // Every failure is reported as ERROR_INTERNAL; the reason string is only logged.
                layerPreparedFailed(LayerErrorCode.ERROR_INTERNAL);
            }

            @Override
            public void onAdDismissed() {
                // already closed by the skip button
                if (!skipped) {
                    layerClosed();
                }
            }

            @Override
            public void onAdClick() {
                AwesomeDebug.d(TAG, "baidu splash click");
                layerClicked(-99.0F, -99.0F);
            }
        };
    }

    /**
     * Converts dp to px, rounded to the nearest pixel: 5dp at density 1.5 gives 7.5 + 0.5 = 8.0,
     * which casts to 8.
     */
    private int dip2px(Context context, int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5F);
    }
}
