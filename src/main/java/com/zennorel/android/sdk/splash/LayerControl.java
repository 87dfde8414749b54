/*
 * Base for controls that keep a per-round list of provider results, such as "3:1007" from
 * SplashAdapterCallback.
 */
package com.zennorel.android.sdk.splash;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the controls: the results of the providers tried in the current round, reported when
 * none is left.
 */
public abstract class LayerControl {
	private final List<String> roundRecords = new ArrayList<String>();

	public final List<String> getRoundRecords() {
		return roundRecords;
	}
}
