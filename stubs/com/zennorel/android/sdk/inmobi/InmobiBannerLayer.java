// Stand-in for InMobi's banner API client, as the SDK's banner adapter of provider 3: key 1 is the
// placement id (empty: no fill). The session is answered through InmobiBannerLayerListener; the ad
// is the plain placeholder, shown once it is in the banner container.
package com.zennorel.android.sdk.inmobi;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.zennorel.android.sdk.beans.AwProviderBean;
import com.zennorel.android.sdk.publish.adapter.AwCustomerSclothAdapter;
import com.zennorel.android.sdk.utils.io.AwesomeDebug;

import stub.ads.Placeholder;

public class InmobiBannerLayer extends AwCustomerSclothAdapter {
	private static final String TAG = "InmobiBannerLayer";
	private final Handler handler = new Handler(Looper.getMainLooper());
	private String placementId;

	protected InmobiBannerLayer(Activity activity, AwProviderBean provider) {
		super(activity, provider);
	}

	@Override
	protected void init() {
		placementId = getProvider().getK(1);
	}

	@Override
	protected void onPrepareSclothLayer() {
		Placeholder.answer(handler, new InmobiBannerLayerListener(this),
				placementId.isEmpty() ? null : placementId + "#" + System.currentTimeMillis());
	}

	void startRequest() {
		AwesomeDebug.d(TAG, "request placement " + placementId);
	}

	void clearPending(Object token) {
		handler.removeCallbacksAndMessages(token);
	}

	void showAd(String sessionKey) {
		View ad = Placeholder.banner(getContext(), () -> layerClicked(-99.0F, -99.0F), () -> layerExposure());
		ad.setTag(sessionKey);
		layerPrepared(ad, true);
	}

	@Override
	protected void callOnActivityDestroy() {
		clearPending(null);
	}
}
