/*
 * Sends the init request with the app's package name and passes the raw answer to an
 * InitResponseHandler, which reports through the BooleanCallback. onResponse forwards to the
 * handler that init creates, and each init call makes a new handler and a new request.
 */
package com.zennorel.android.sdk.external.init;

import android.app.Activity;

import com.zennorel.android.sdk.external.init.callback.BooleanCallback;
import com.zennorel.android.sdk.external.init.media.request.callback.StringCallback;
import com.zennorel.android.sdk.external.request.task.DataRequestTask;
import com.zennorel.android.sdk.external.request.task.ResultCallback;

import java.util.HashMap;
import java.util.Map;

public final class InitHelper implements ResultCallback {
	private static final String INIT_URL = "http://api.adnetwork.example/sdk/init";
	private final Activity activity;
	private StringCallback handler;

	public InitHelper(final Activity activity) {
		this.activity = activity;
	}

	public final void init(final BooleanCallback callback) {
		// The handler is created before the request is sent, so onResponse always finds it set.
		this.handler = new InitResponseHandler(this, activity, callback);
		final Map<String, Object> params = new HashMap<String, Object>();
		params.put("url", INIT_URL);
		params.put("keys", new String[]{"appid"});
		// The package name is sent as appid.
		params.put("values", new String[]{activity.getPackageName()});
		params.put("type", 0);
		// The task gets the application context and the same two false flags that the config
		// requests pass.
		new DataRequestTask(activity.getApplicationContext(), this, false, false).executeTask(params);
	}

	@Override
	public final void onResponse(final String data, final String msg) {
		this.handler.onCallBack(data, msg);
	}
}
