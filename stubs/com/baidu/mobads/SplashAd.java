// Stand-in for Baidu ads' (com.baidu.mobads) splash: the plain placeholder ad fills the container,
// reports present, and dismissed DISPLAY_MS later; without app sid or placement id it fails.
package com.baidu.mobads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import stub.ads.Placeholder;

public class SplashAd {
	private static final long DISPLAY_MS = 3000L;
	private static String appSid;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public SplashAd(Activity activity, final ViewGroup container, final SplashAdListener listener,
			final String placeId, final boolean canClick) {
		// No request is made: only an empty app sid or placement id fails, whereas Baidu's SDK
		// loads the splash ad from its servers.
		if (TextUtils.isEmpty(appSid) || TextUtils.isEmpty(placeId)) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onAdFailed("no app sid or placement id");
				}
			});
			return;
		}
		View ad = Placeholder.create(activity);
		if (canClick) {
			ad.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onAdClick();
				}
			});
		}
		container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onAdPresent();
			}
		});
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				listener.onAdDismissed();
			}
		}, DISPLAY_MS);
	}

	public static void setAppSid(Context context, String sid) {
		appSid = sid;
	}

	public void destroy() {
		handler.removeCallbacksAndMessages(null);
	}
}
