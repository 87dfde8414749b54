/*
 * Public entry point for an AdLayer. The constructor builds the layer for the activity and unit id
 * and initialises AwSdkHelper, and every other method forwards to the layer. load fetches content,
 * and show places the layer into a FrameLayout in the given LayerShowType. pause, resume and
 * destroy pass on the activity lifecycle to the layer.
 */
package com.zennorel.android.sdk.external.publish;

import android.app.Activity;
import android.widget.FrameLayout;

import com.zennorel.android.sdk.core.AwSdkHelper;
import com.zennorel.android.sdk.external.layer.AdLayer;
import com.zennorel.android.sdk.external.publish.listener.AdEventListener;
import com.zennorel.android.sdk.external.publish.enumbean.LayerShowType;

public final class LayerPublisher {

	private AdLayer layer;
	private boolean firstCallDone = false;

	/**
	 * Construct banner with given activity and unit id.
	 * Propagate the activity's life cycle events with available callback methods
	 * for better activity management
	 *
	 * @param activity
	 * @param unitId
	 * @param isForTesting	Unused
	 */
	public LayerPublisher(final Activity activity, final String unitId, final boolean isForTesting) {
		this.layer = new AdLayer(activity, unitId, false);
		AwSdkHelper.initialize(activity);
	}

	public final void destroy() {
		this.layer.destroy();
	}

	/**
	 * Prepare and show the layer with given layout
	 *
	 * @param layout
	 * @param layerType
	 */
	public final void show(final FrameLayout layout, final LayerShowType layerType) {
		this.layer.show(layout, layerType);
	}

	/**
	 * Set ad lifecycle and click event listener
	 * @param l
	 */
	public final void setListener(final AdEventListener l) {
		this.layer.setListener(l);
	}

	public final void pause() {
		this.layer.pause();
	}

	public final void resume() {
		this.layer.resume();
	}

	/**
	 * Load the banner ad content
	 */
	public final void load() {
		// Only the first call loads unconditionally; after that, load is skipped while the layer
		// reports it is still loading.
		if (!this.firstCallDone) {
			this.layer.load();
			this.firstCallDone = true;
		}
		else if (!this.layer.isLoading()) {
			this.layer.load();
		}
	}
}
