// Stand-in for InMobi's banner API client, as the SDK's banner adapter of provider 3: key 1 is the
// placement id (empty: no fill). The session is answered through InmobiBannerLayerListener; the ad
// is the plain placeholder, shown once it is in the banner container.
package com.zennorel.android.sdk.inmobi;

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
		final InmobiBannerLayerListener listener = new InmobiBannerLayerListener(this);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (placementId.isEmpty()) {
					listener.onResult(null, LayerErrorCode.ERROR_NO_FILL);
				} else {
					listener.onResult(placementId + "#" + System.currentTimeMillis(), null);
				}
			}
		});
	}

	void startRequest() {
		AwesomeDebug.D(TAG, "request placement " + placementId);
	}

	void clearPending(Object token) {
		handler.removeCallbacksAndMessages(token);
	}

	void showAd(String sessionKey) {
		View ad = Placeholder.create(getContext());
		ad.setTag(sessionKey);
		ad.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		ad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				layerClicked(-99.0F, -99.0F);
			}
		});
		// A view posts its work until it is attached: exposure once it is in the container.
		ad.post(new Runnable() {
			@Override
			public void run() {
				layerExposure();
			}
		});
		layerPrepared(ad, true);
	}

	@Override
	public void onActivityPause() {
	}

	@Override
	public void onActivityResume() {
	}

	@Override
	protected void callOnActivityDestroy() {
		clearPending(null);
	}
}
