// Stand-in for Baidu ads' (com.baidu.mobads) banner view: the plain placeholder ad. It reports
// ready (or failed, without app sid or placement id) right after it is built, shown once attached,
// a click on it, and close from its × mark.
package com.baidu.mobads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.json.JSONObject;

import stub.ads.Placeholder;

public class AdView extends FrameLayout {
	private static String appSid;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AdViewListener listener;
	private boolean ready;

	public AdView(Activity activity, AdSize size, final String placeId) {
		super(activity);
		View ad = Placeholder.create(activity);
		ad.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onAdClick(new JSONObject());
				}
			}
		});
		addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		TextView close = new TextView(activity);
		close.setText("×");
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getParent() != null) {
					((ViewGroup) getParent()).removeView(AdView.this);
				}
				if (listener != null) {
					listener.onAdClose(new JSONObject());
				}
			}
		});
		addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.TOP | Gravity.RIGHT));
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				// Nothing is fetched here: the ad is ready or fails only on whether the app sid
				// and placement id are non-empty, whereas Baidu's SDK requests the ad from its
				// servers.
				if (TextUtils.isEmpty(appSid) || TextUtils.isEmpty(placeId)) {
					listener.onAdFailed("no app sid or placement id");
				} else {
					ready = true;
					listener.onAdReady(AdView.this);
					if (isAttachedToWindow()) {
						listener.onAdShow(new JSONObject());
					}
				}
			}
		});
	}

	public static void setAppSid(Context context, String sid) {
		appSid = sid;
	}

	public void setListener(AdViewListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (ready && listener != null) {
			listener.onAdShow(new JSONObject());
		}
	}

	public void destroy() {
		handler.removeCallbacksAndMessages(null);
		listener = null;
	}
}
