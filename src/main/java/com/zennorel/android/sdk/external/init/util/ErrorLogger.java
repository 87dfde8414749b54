/*
 * Logs an exception under a tag through AwLogger, with the same true flag the rest of the SDK
 * passes.
 */
package com.zennorel.android.sdk.external.init.util;

import com.zennorel.android.sdk.utils.AwLogger;

public final class ErrorLogger {
	public static void log(final String tag, final String msg, final Throwable e) {
		AwLogger.logException(tag, msg, e, true);
	}
}
