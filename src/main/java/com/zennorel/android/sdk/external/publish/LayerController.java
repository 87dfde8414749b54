/*
 * Public entry point for a layer ad. It forwards callback, visibility, pause, resume and release
 * calls to a LayerImpl built for the given activity and unit id, and initialises AwSdkHelper with
 * the same activity.
 */
package com.zennorel.android.sdk.external.publish;

import android.app.Activity;

import com.zennorel.android.sdk.core.AwSdkHelper;
import com.zennorel.android.sdk.external.layer.LayerImpl;
import com.zennorel.android.sdk.external.publish.listener.AdCallback;

public final class LayerController {

	private final LayerImpl layer;
	private boolean firstCallDone = false;

	/**
	 * Construct separate pop layer with given activity and unit id.
	 *
	 * @param activity	Current running context
	 * @param unitId	Unit id
	 * @param isForTesting	Unused
	 */
	public LayerController(final Activity activity, final String unitId, final boolean isForTesting) {
		this.layer = new LayerImpl(activity, unitId, false);
		AwSdkHelper.initialize(activity);
	}

	/**
	 * Set ad lifecycle and click event listener
	 * @param callback
	 */
	public final void setCallback(final AdCallback callback) {
		this.layer.setCallback(callback);
	}

	public final void setVisible(final boolean visibility) {
		this.layer.setVisible(visibility);
	}

	public final void pause() {
		this.layer.pause();
	}

	public final void resume() {
		this.layer.resume();
	}

	public final void release() {
		this.layer.release();
	}

	/**
	 * Load the layer ad content
	 */
	public final void load() {
		// The first load always starts. Later calls are dropped while the layer is still loading,
		// so repeated calls don't stack overlapping loads.
		if (!this.firstCallDone) {
			this.layer.load();
			this.firstCallDone = true;
		}
		else if (!this.layer.isLoading()) {
			this.layer.load();
		}
	}
}
