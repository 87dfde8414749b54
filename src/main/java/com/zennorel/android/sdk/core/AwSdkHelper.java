/*
 * Starts the SDK's init request at most once per Application. The key is the application object of
 * the first activity seen.
 */
package com.zennorel.android.sdk.core;

import android.app.Activity;
import android.app.Application;

import com.zennorel.android.sdk.external.init.InitHelper;
import com.zennorel.android.sdk.external.init.callback.BooleanCallback;
import com.zennorel.android.sdk.utils.AwLogger;

public final class AwSdkHelper {
	private static Application initializedApp;

	/**
	 * Runs the init request once per application.
	 */
	public static void initialize(final Activity activity) {
		// The check is by identity, so any later activity of the same app returns here. The field
		// is set before the request answers, so even a failed init is not sent again for this
		// application.
		if (initializedApp == activity.getApplication()) {
			return;
		}
		initializedApp = activity.getApplication();
		new InitHelper(activity).init(new BooleanCallback() {
			@Override
			public void onCallBack(final boolean success) {
				// The result is only logged; nothing waits on it.
				AwLogger.logInfo("AwSdkHelper", "sdk init " + success, true);
			}
		});
	}
}
