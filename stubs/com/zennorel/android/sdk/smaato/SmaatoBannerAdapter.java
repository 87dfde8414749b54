// Stand-in for Smaato's banner API client, as the SDK's banner adapter of provider 4: key 1 is the
// publisher id, key 2 the ad space id (either empty: no fill). The ad unit is answered through
// SmaatoBannerListener; the ad is the plain placeholder, shown once it is in the banner container.
package com.zennorel.android.sdk.smaato;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zennorel.android.sdk.beans.AwProviderBean;
import com.zennorel.android.sdk.publish.adapter.AwCustomerSclothAdapter;
import com.zennorel.android.sdk.utils.io.AwesomeDebug;

import stub.ads.Placeholder;

public class SmaatoBannerAdapter extends AwCustomerSclothAdapter {
	private static final String TAG = "SmaatoBannerAdapter";
	private final Handler handler = new Handler(Looper.getMainLooper());
	private String adUnitId;
	private String config;

	protected SmaatoBannerAdapter(Activity activity, AwProviderBean provider) {
		super(activity, provider);
	}

	@Override
	protected void init() {
	}

	@Override
	protected void onPrepareSclothLayer() {
		String publisherId = getProvider().getK(1);
		String adSpaceId = getProvider().getK(2);
		Placeholder.answer(handler, new SmaatoBannerListener(this),
				publisherId.isEmpty() || adSpaceId.isEmpty() ? null : publisherId + "/" + adSpaceId);
	}

	/** The ad arrives on a later pass of the main looper. */
	void loadAd() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				AwesomeDebug.d(TAG, "loaded ad unit " + adUnitId + " config " + config);
				layerPrepared(Placeholder.banner(getContext(), () -> layerClicked(-99.0F, -99.0F),
						() -> layerExposure()), true);
			}
		});
	}

	void loadConfig(String config) {
		this.config = config;
	}

	void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	@Override
	protected void callOnActivityDestroy() {
		handler.removeCallbacksAndMessages(null);
	}
}
