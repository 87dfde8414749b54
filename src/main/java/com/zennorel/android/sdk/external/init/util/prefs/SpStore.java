/*
 * Writes single string or int values to one init preferences file, applying each edit on its own.
 */
package com.zennorel.android.sdk.external.init.util.prefs;

import android.content.Context;

public final class SpStore {
	/**
	 * All writes share this file, so a key written again with the other type is overwritten.
	 */
	static final String NAME = "aw_sdk_init";

	public static void put(final Context context, final String key, final String value) {
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}

	public static void put(final Context context, final String key, final int value) {
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
	}
}
