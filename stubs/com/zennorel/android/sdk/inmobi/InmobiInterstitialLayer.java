// Stand-in for InMobi's interstitial API client, as the SDK's interstitial adapter of provider 3:
// key 1 is the placement id (empty: no fill), key 2 the ad config. The session is answered through
// InmobiInterstitialLayerListener; the ad is the plain placeholder in a dialog.
package com.zennorel.android.sdk.inmobi;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.zennorel.android.sdk.adapter.LayerAdapter;
import com.zennorel.android.sdk.beans.AwProviderBean;
import com.zennorel.android.sdk.utils.io.AwesomeDebug;

import stub.ads.Placeholder;

public class InmobiInterstitialLayer extends LayerAdapter {
	private static final String TAG = "InmobiInterstitialLayer";
	private final Handler handler = new Handler(Looper.getMainLooper());
	String placementId;
	String adConfig;
	private View ad;
	private Dialog dialog;

	protected InmobiInterstitialLayer(Activity activity, AwProviderBean provider) {
		super(activity, provider);
	}

	@Override
	protected void onPrepareBclothLayer() {
		ad = null;
		placementId = getProvider().getK(1);
		adConfig = getProvider().getK(2);
		Placeholder.answer(handler, new InmobiInterstitialLayerListener(this),
				placementId.isEmpty() ? null : placementId + "#" + System.currentTimeMillis());
	}

	void startRequest(String placementId, String adConfig) {
		AwesomeDebug.d(TAG, "request placement " + placementId + " config " + adConfig);
	}

	void clearPending(Object token) {
		handler.removeCallbacksAndMessages(token);
	}

	View createAd(String sessionKey) {
		View view = Placeholder.create(getContext(), () -> layerClicked());
		view.setTag(sessionKey);
		return view;
	}

	/** The loaded ad is handed over: it waits for the layer's show. */
	void showAd(View ad) {
		this.ad = ad;
		layerPrepared();
	}

	@Override
	protected void onShowBclothLayer(Activity activity) {
		if (ad == null || dialog != null) {
			return;
		}
		dialog = Placeholder.show(activity, ad, () -> {
			dialog = null;
			ad = null;
			layerClosed();
		});
		layerExposure();
	}

	@Override
	protected void callOnActivityDestroy() {
		clearPending(null);
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
