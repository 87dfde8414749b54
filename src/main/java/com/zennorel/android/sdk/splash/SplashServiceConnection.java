/*
 * Links the bound event service to the splash control. On connect it stores the service, loads a
 * cached config for this appId and slot if none is set, arms the request timeout, and sends the
 * network config request whose reply goes to SplashConfigCallback. On disconnect it clears the
 * service and the connection, so start can bind again.
 */
package com.zennorel.android.sdk.splash;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.zennorel.android.sdk.publish.enumbean.LayerErrorCode;
import com.zennorel.android.sdk.publish.enumbean.LayerType;
import com.zennorel.android.sdk.service.AwClothEventService;
import com.zennorel.android.sdk.utils.AwLogger;
import com.zennorel.android.sdk.utils.device.NetworkUtils;

final class SplashServiceConnection implements ServiceConnection {
	private SplashControl control;


	SplashServiceConnection(final SplashControl control) {
		this.control=control;
	}

	@Override
	public final void onServiceConnected(final ComponentName className,
			final IBinder service) {
		// The cast requires the binder to be AwClothEventService's ServiceBinder; any other binder
		// type throws ClassCastException.
		control.eventService = ((AwClothEventService.ServiceBinder)service).getService();
		AwLogger.notice("SplashControl","bind service success",true);
		if (control.eventService != null) {
			AwLogger.info("SplashControl","splash request service APPID " + control.appId
					+ " channelID " + control.channelId + " versionName " + control.versionName, true);
			try {
				// The cache key joins appId and slotId with an underscore, for example app1_slot9.
				// Any exception while reading leaves resultBean null.
				if (control.resultBean == null) {
					control.resultBean =
							control.eventService.getResultBeanByLocalConfig("sp_last_splash_config",
									control.appId+"_"+control.slotId);
				}
			} catch (Exception e) {
				control.resultBean = null;
			}
			// Without a network, no timeout is armed and no request is sent, so only
			// ERROR_NETWORK_ERROR is reported, even if a cached config was loaded.
			if (NetworkUtils.isNetworkAvailable(control.appContext)) {
				if (control.resultBean != null) {
					// The timeout comes from the cached result when one exists; otherwise it stays
					// at the default of 1000 ms.
					control.timeoutMs = control.resultBean.getI();
				}
				control.handler.sendEmptyMessageDelayed(SplashControl.MSG_REQUEST_TIMEOUT,
						control.timeoutMs);
				control.eventService.requestConfig(control.appId,
						control.slotId,control.channelId, control.versionName,
						LayerType.TYPE_SPLASH, "sp_last_splash_config",
						new SplashConfigCallback(control));
			} else {
				AwLogger.warn("SplashControl","Invalid network getLocalConfig",true);
				if (control.splashListener != null) {
					control.splashListener.onSplashPreparedFailed(
							LayerErrorCode.ERROR_NETWORK_ERROR);
				}
			}
		}
	}

	@Override
	public final void onServiceDisconnected(final ComponentName className) {
		control.eventService = null;
		control.serviceConnection = null;
	}


}
