/*
 * Receives the result of the splash config request and decides whether to start loading splash
 * layers, but only if the request timeout has not already acted.
 */
package com.zennorel.android.sdk.splash;

import com.zennorel.android.sdk.beans.AwResultBean;
import com.zennorel.android.sdk.config.ConfigCallback;
import com.zennorel.android.sdk.external.init.media.AwMediaUtils;
import com.zennorel.android.sdk.publish.enumbean.LayerErrorCode;
import com.zennorel.android.sdk.utils.AwLogger;

final class SplashConfigCallback implements ConfigCallback {
	private SplashControl control;


	SplashConfigCallback(final SplashControl control) {
		this.control=control;

	}


	@Override
	public final void onResult(final AwResultBean bean) {
		if (bean != null) {
			control.resultBean = bean;
		}
		// configHandled is shared with SplashHandler's timeout branch, so only the first of the
		// two runs this block. A later call can still replace resultBean above, but it starts
		// nothing.
		if (!control.configHandled) {
			control.configHandled = true;
			// A null bean keeps any result already on the control, such as a locally cached
			// config. Loading goes ahead only when a result exists and getSp() is not 1: a fresh
			// round tracker id, a rebuilt provider queue, then loadSplash.
			if (control.resultBean!=null
					&&control.resultBean.getSp()!=1) {
				control.roundTrackerId = AwMediaUtils.createTrackerId(control.appContext,"r");
				AwLogger.verbose("SplashControl","splash update round tracker id "+ control.roundTrackerId,true);
				control.refreshConfig();
				control.loadSplash();
			} else if (control.splashListener != null) {
				control.splashListener.onSplashPreparedFailed(LayerErrorCode.ERROR_CONFING);
			}
		}

	}
}
