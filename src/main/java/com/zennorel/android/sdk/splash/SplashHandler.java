/*
 * Runs on the looper of the thread that created it and turns SplashControl's message codes into
 * calls on that control.
 */
package com.zennorel.android.sdk.splash;

import android.os.Handler;
import android.os.Message;

import com.zennorel.android.sdk.external.init.media.AwMediaUtils;
import com.zennorel.android.sdk.publish.enumbean.LayerErrorCode;
import com.zennorel.android.sdk.utils.AwLogger;

final class SplashHandler extends Handler {
	private SplashControl control;

	SplashHandler(final SplashControl control) {
		super();
		this.control=control;
	}

	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		case SplashControl.MSG_LOAD_NEXT:
			control.loadSplash();
			break;
		// Handles the case where the config reply has not arrived within timeoutMs. It shares
		// configHandled with SplashConfigCallback, so only one of them starts loading, using
		// whatever result is already on the control, such as a cached local config. If no usable
		// result exists, it reports ERROR_NON_CONFING, whereas the callback reports ERROR_CONFING.
		case SplashControl.MSG_REQUEST_TIMEOUT:
			if (!control.configHandled) {
				control.configHandled = true;
				if (control.resultBean!=null
						&&control.resultBean.getSp()!=1) {
					control.roundTrackerId = AwMediaUtils.createTrackerId(control.appContext,"r");
					AwLogger.verbose("SplashControl","splash update round tracker id "+control.roundTrackerId,true);
					control.refreshConfig();
					control.loadSplash();
				} else if (control.splashListener != null) {
					control.splashListener.onSplashPreparedFailed(LayerErrorCode.ERROR_NON_CONFING);
				}
			}
			break;
		default:
			break;
		}
	}
}
