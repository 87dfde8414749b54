/*
 * Lazily created singleton that appends one tab-separated line per call: the time in milliseconds,
 * then the five arguments in order.
 */
package com.zennorel.android.sdk.stats;

import android.content.Context;

import com.zennorel.android.sdk.utils.AwLogger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Debug aid: appends every reported round to aw_stats.log in the app's files folder.
 */
public final class EventRecorder {
	private static EventRecorder instance;
	private final Context context;

	private EventRecorder(final Context context) {
		this.context = context;
	}

	public static synchronized EventRecorder getInstance(final Context context) {
		if (instance == null) {
			// Holds the application context, so the singleton does not keep the calling activity
			// alive.
			instance = new EventRecorder(context.getApplicationContext());
		}
		return instance;
	}

	public final synchronized void record(final String appHash, final String id, final int num,
			final String keysStr, final String advId) {
		// The file is opened in append mode for each call and closed by try-with-resources;
		// synchronized keeps two lines from interleaving.
		try (FileWriter writer = new FileWriter(new File(context.getFilesDir(), "aw_stats.log"), true)) {
			writer.write(System.currentTimeMillis() + "\t" + appHash + "\t" + id + "\t" + num + "\t"
					+ keysStr + "\t" + advId + "\n");
		} catch (IOException e) {
			AwLogger.logException("EventRecorder", "", e, true);
		}
	}
}
