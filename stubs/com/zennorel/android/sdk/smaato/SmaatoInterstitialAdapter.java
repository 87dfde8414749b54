// Stand-in for Smaato's interstitial API client, as the SDK's interstitial adapter of provider 4:
// key 1 is the publisher id, key 2 the ad space id (either empty: no fill). The ad unit is answered
// through SmaatoInterstitialListener; the ad is the plain placeholder in a dialog.
package com.zennorel.android.sdk.smaato;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.zennorel.android.sdk.adapter.LayerAdapter;
import com.zennorel.android.sdk.beans.AwProviderBean;
import com.zennorel.android.sdk.utils.io.AwesomeDebug;

import stub.ads.Placeholder;

public class SmaatoInterstitialAdapter extends LayerAdapter {
	private static final String TAG = "SmaatoInterstitialAdapter";
	private final Handler handler = new Handler(Looper.getMainLooper());
	String publisherId;
	String adSpaceId;
	private String adUnitId;
	private String trackerId;
	private View ad;
	private Dialog dialog;

	protected SmaatoInterstitialAdapter(Activity activity, AwProviderBean provider) {
		super(activity, provider);
	}

	@Override
	protected void onPrepareBclothLayer() {
		ad = null;
		publisherId = getProvider().getK(1);
		adSpaceId = getProvider().getK(2);
		Placeholder.answer(handler, new SmaatoInterstitialListener(this),
				publisherId.isEmpty() || adSpaceId.isEmpty() ? null : publisherId + "/" + adSpaceId);
	}

	/** The ad arrives on a later pass of the main looper. */
	void loadAd(String publisherId, String adSpaceId) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				ad = Placeholder.create(getContext(), () -> layerClicked());
				layerPrepared();
			}
		});
	}

	void setTrackerId(String trackerId) {
		this.trackerId = trackerId;
	}

	void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	@Override
	protected void onShowBclothLayer(Activity activity) {
		if (ad == null || dialog != null) {
			return;
		}
		AwesomeDebug.d(TAG, "show ad unit " + adUnitId + " tracker " + trackerId);
		dialog = Placeholder.show(activity, ad, () -> {
			dialog = null;
			ad = null;
			layerClosed();
		});
		layerExposure();
	}

	@Override
	protected void callOnActivityDestroy() {
		handler.removeCallbacksAndMessages(null);
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
