/*
 * Parses the init server's JSON reply and reports the outcome through a BooleanCallback. When the
 * reply's code is "0", it stores the uuid, the init back data and, if present, the config's
 * bInterval and isClose in preferences under those key names, then signals true. Any other code, a
 * null reply or a parse failure signals false.
 */
package com.zennorel.android.sdk.external.init;

import android.app.Activity;

import com.zennorel.android.sdk.external.init.callback.BooleanCallback;
import com.zennorel.android.sdk.external.init.media.request.callback.StringCallback;
import com.zennorel.android.sdk.external.init.util.ErrorLogger;
import com.zennorel.android.sdk.external.init.util.prefs.SpStore;

import org.json.JSONException;
import org.json.JSONObject;

final class InitResponseHandler implements StringCallback {
	private final Activity activity;
	private final BooleanCallback callback;

	InitResponseHandler(final InitHelper helper, final Activity activity,
			final BooleanCallback callback){
		this.activity=activity;
		this.callback=callback;
	}


	@Override
	public final void onCallBack(final String data, final String error) {
		if (data!=null) {
			try {
				// A missing code, data, uuid or initBackData key throws JSONException, which
				// reaches the outer catch and reports false. Any value already written to
				// preferences before the failure stays written.
				JSONObject resultJson = new JSONObject(data);
				String code = resultJson.getString("code");
				if ("0".equals(code)) {
					JSONObject dataJson = resultJson.getJSONObject("data");
					String uuid = dataJson.getString("uuid");
					SpStore.put(this.activity,"uuid",uuid);
					String initData = dataJson.getString("initBackData");
					SpStore.put(this.activity,"initBackData",initData);
					// The config block is optional. Any failure here is swallowed, so the caller
					// still gets true, keeping whichever of bInterval and isClose was stored
					// before the failure.
					try {
						JSONObject configOb = dataJson.getJSONObject("config");
						int beatInterval = configOb.getInt("bInterval");
						SpStore.put(this.activity,"bInterval",beatInterval);
						int isClose = configOb.getInt("isClose");
						SpStore.put(this.activity,"isClose",isClose);
					} catch (Exception ex) {
					}
					if (this.callback!=null) {
						this.callback.onCallBack(true);
					}
				} else if (this.callback!=null) {
					this.callback.onCallBack(false);
				}
			} catch (JSONException e) {
				if (this.callback!=null) {
					this.callback.onCallBack(false);
				}
				ErrorLogger.log("AWAD","初始化失败",e);
			}
		} else if (this.callback!=null) {
			this.callback.onCallBack(false);
		}
	}
}
