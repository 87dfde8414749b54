/*
 * Bridge from a splash adapter to its SplashControl that reads the control's listener and handler
 * fields directly.
 */
package com.zennorel.android.sdk.splash;

import com.zennorel.android.sdk.beans.AwProviderBean;
import com.zennorel.android.sdk.listener.AdapterCallback;
import com.zennorel.android.sdk.publish.enumbean.LayerErrorCode;

/**
 * Adapter reports of the current round: events reach the splash listener; a failed provider is
 * recorded and the next one loaded.
 */
final class SplashAdapterCallback implements AdapterCallback {
	private SplashControl control;

	SplashAdapterCallback(final SplashControl control) {
		this.control = control;
	}

	@Override
	public final void onLayerExposure(final AwProviderBean provider) {
		// Each event checks the listener when it fires, so a listener set later still receives
		// later events, and none is required.
		if (control.splashListener != null) {
			control.splashListener.onSplashExposure();
		}
	}

	@Override
	public final void onLayerPreparedFailed(final AwProviderBean provider, final LayerErrorCode errorCode) {
		// Records the provider id and numeric code; for example, id 1 failing with ERROR_NO_FILL
		// adds "1:1007".
		control.getRoundRecords().add(provider.getI() + ":" + errorCode.getCode());
		// The next provider is loaded through the handler's MSG_LOAD_NEXT rather than by a direct
		// call, and the splash listener hears no failure from this method.
		control.handler.sendEmptyMessage(SplashControl.MSG_LOAD_NEXT);
	}

	@Override
	public final void onLayerPrepared() {
		if (control.splashListener != null) {
			control.splashListener.onSplashPrepared();
		}
	}

	@Override
	public final void onLayerClicked() {
		if (control.splashListener != null) {
			control.splashListener.onSplashClicked();
		}
	}

	@Override
	public final void onLayerClosed() {
		if (control.splashListener != null) {
			control.splashListener.onSplashClosed();
		}
	}
}
