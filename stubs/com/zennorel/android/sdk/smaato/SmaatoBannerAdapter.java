// Stand-in for Smaato's banner API client, as the SDK's banner adapter of provider 4: key 1 is the
// publisher id, key 2 the ad space id (either empty: no fill). The ad unit is answered through
// SmaatoBannerListener; the ad is the plain placeholder, shown once it is in the banner container.
package com.zennorel.android.sdk.smaato;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.zennorel.android.sdk.beans.AwProviderBean;
import com.zennorel.android.sdk.publish.adapter.AwCustomerSclothAdapter;
import com.zennorel.android.sdk.publish.enumbean.LayerErrorCode;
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
		final String publisherId = getProvider().getK(1);
		final String adSpaceId = getProvider().getK(2);
		final SmaatoBannerListener listener = new SmaatoBannerListener(this);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (publisherId.isEmpty() || adSpaceId.isEmpty()) {
					listener.onResult(null, LayerErrorCode.ERROR_NO_FILL);
				} else {
					listener.onResult(publisherId + "/" + adSpaceId, null);
				}
			}
		});
	}

	/** The ad arrives on a later pass of the main looper. */
	void loadAd() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				AwesomeDebug.D(TAG, "loaded ad unit " + adUnitId + " config " + config);
				View ad = Placeholder.create(getContext());
				ad.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				ad.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						layerClicked(-99.0F, -99.0F);
					}
				});
				ad.post(new Runnable() {
					@Override
					public void run() {
						layerExposure();
					}
				});
				layerPrepared(ad, true);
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
	public void onActivityPause() {
	}

	@Override
	public void onActivityResume() {
	}

	@Override
	protected void callOnActivityDestroy() {
		handler.removeCallbacksAndMessages(null);
	}
}
