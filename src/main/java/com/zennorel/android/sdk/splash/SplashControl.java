/*
 * Drives splash ad loading for one slot. start binds the event service, whose connection requests
 * config, and either the config callback or the timeout then builds a provider queue and calls
 * loadSplash. loadSplash takes providers from the queue one at a time, obtains an adapter for each
 * and asks it to prepare into the container, looping back through MSG_LOAD_NEXT to try the next
 * provider. The package-private fields are shared state read and written by SplashConfigCallback,
 * SplashHandler and SplashServiceConnection. destroy cancels pending loads and the config request,
 * notifies adapters, empties the container and unbinds the service.
 */
package com.zennorel.android.sdk.splash;

import android.app.Activity;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;

import com.zennorel.android.sdk.adapter.SplashLayer;
import com.zennorel.android.sdk.beans.AwGlobalBean;
import com.zennorel.android.sdk.beans.AwProviderBean;
import com.zennorel.android.sdk.beans.AwResultBean;
import com.zennorel.android.sdk.config.ConfigManager;
import com.zennorel.android.sdk.external.core.util.CollectionUtils;
import com.zennorel.android.sdk.external.init.media.AwMediaUtils;
import com.zennorel.android.sdk.listener.AdapterCallback;
import com.zennorel.android.sdk.listener.MAwActivityLifecycleListener;
import com.zennorel.android.sdk.manager.SplashAdapterManager;
import com.zennorel.android.sdk.publish.enumbean.LayerErrorCode;
import com.zennorel.android.sdk.publish.enumbean.LayerType;
import com.zennorel.android.sdk.publish.listener.IAwSplashListener;
import com.zennorel.android.sdk.service.AwClothEventService;
import com.zennorel.android.sdk.utils.AwLogger;
import com.zennorel.android.sdk.utils.ManifestUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Splash object management class
 * @see ProviderQueue
 * @see AwClothEventService
 */
public final class SplashControl extends LayerControl {
	private final static String TAG = "SplashControl";
	/**
	 * Message codes handled by SplashHandler: MSG_LOAD_NEXT re-enters loadSplash, and
	 * MSG_REQUEST_TIMEOUT starts loading from whatever config is on hand if the network reply has
	 * not arrived.
	 */
	static final int MSG_LOAD_NEXT = 258;
	static final int MSG_REQUEST_TIMEOUT = 260;
	IAwSplashListener splashListener;
	ViewGroup container;
	private SplashLayer previousAdapter;
	private SplashLayer currentAdapter;
	String appId;
	String slotId;
	String channelId = "";
	String versionName = "";

	/**
	 * Replaced each time config is handled, then passed to each adapter's prepare call and to
	 * round reports.
	 */
	String roundTrackerId = "";

	ProviderQueue providerQueue;
	// 网络配置请求结果
	AwResultBean resultBean;
	// 单次请求时长
	int timeoutMs = 1000;

	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that creates this
	 * control, so messages are handled on that thread.
	 */
	final Handler handler = new SplashHandler(this);
	AwClothEventService eventService;
	ServiceConnection serviceConnection;
	/**
	 * Set by whichever of the config callback and the timeout runs first, and never reset here, so
	 * a control handles config once.
	 */
	boolean configHandled = false;
	private boolean isLoading = false;

	private Activity activity;
	Context appContext;
	/**
	 * Created lazily in loadSplash. Each prepared adapter is added here, and all of them receive
	 * onActivityDestroy in destroy.
	 */
	private Set<MAwActivityLifecycleListener> lifecycleListeners = null;

	private final AdapterCallback adapterCallback;

	/**
	 * Public constructor
	 *
	 * @param activity
	 *        Splash object live in the activity, if you need to exposure splash ads
	 *        Make sure you have set the splash container
	 *
	 * @param appId
	 *        AppId distributed by advertising service provider
	 *
	 * @param sloatId
	 *        SlotId distributed by advertising service provider
	 *        For *each slot* , AppId and SlotId constitute a unique slot
	 */
	public SplashControl(final Activity activity, final String appId, final String sloatId) {
		// appId and sloatId are trimmed, so passing null for either throws NullPointerException.
		super();
		this.activity = activity;
		this.appContext = activity.getApplicationContext();
		this.appId = appId.trim();
		this.slotId = sloatId.trim();
		this.adapterCallback = new SplashAdapterCallback(this);
	}

	/**
	 * Removes pending messages for each given code. A null handler is skipped.
	 */
	private static void cancelMessages(final Handler handler,
			final int... msgWhats) {
		for (final int what : msgWhats) {
			if (handler != null && handler.hasMessages(what)) {
				handler.removeMessages(what);
			}
		}
	}

	/**
	 * Rebuilds the queue only when the result has a non-empty provider list; otherwise the old
	 * queue, adapters and pending messages are left as they were. On a rebuild, clearing the
	 * adapter manager and any pending MSG_LOAD_NEXT stops a queued step from running against the
	 * new queue.
	 */
	final void refreshConfig() {
		if (resultBean != null) {
			final List<AwProviderBean> providers = resultBean.getNs();
			if (CollectionUtils.isNotEmpty(providers)) {
				providerQueue = new ProviderQueue(providers);
				AwLogger.trace(TAG,"reflash new config , clear adapter obtain",true);
				SplashAdapterManager.getInstance().clearAdapters();
				AwLogger.trace(TAG,"reflash new config , cancel  handler ",true);
				cancelMessages(this.handler,MSG_LOAD_NEXT);
			}
		}
	}

	final void loadSplash() {
		// Cancelling first means a queued retry cannot start a second load right after this one.
		cancelMessages(this.handler,MSG_LOAD_NEXT);
		if (this.providerQueue!=null) {
			if (this.providerQueue.hasNoProviders()) {
				AwLogger.error(TAG,"splash has no avalid providers ",true);
				// The failure code depends on the round's records. If there are any, they are
				// reported and cleared and ERROR_BYE is sent; if there are none, ERROR_BYE_NO is
				// sent.
				if (getRoundRecords() != null && getRoundRecords().size() > 0) {
					AwMediaUtils.reportRound(this.appContext,LayerType.TYPE_SPLASH.getType(),1,this.appId,
							this.slotId,getRoundRecords(),roundTrackerId,true);
					getRoundRecords().clear();
					if (this.splashListener != null) {
						splashListener.onSplashPreparedFailed(LayerErrorCode.ERROR_BYE);
					}
				} else {
					if (splashListener != null) {
						splashListener.onSplashPreparedFailed(LayerErrorCode.ERROR_BYE_NO);
					}
				}
			} else {
				final AwProviderBean bean = this.providerQueue.nextProvider();
				if (bean != null) {
					// The global bean is built fresh for each provider from the current result and
					// ids, so channel or version changes apply from the next provider on.
					bean.setGlobal(new AwGlobalBean(resultBean,appId,slotId,channelId,versionName));
					SplashLayer adapter = SplashAdapterManager.getInstance()
							.obtainAdapter(activity, bean, adapterCallback);
					// previousAdapter is updated even when obtainAdapter returns null.
					// onRoundFinished is called on it only when a new adapter actually replaces
					// it.
					previousAdapter = this.currentAdapter;
					if (adapter != null) {
						if (previousAdapter!=null) {
							previousAdapter.onRoundFinished();
						}
						this.currentAdapter = adapter;
						this.currentAdapter.setControl(this);
						if (lifecycleListeners == null) {
							lifecycleListeners = new HashSet<MAwActivityLifecycleListener>();
						}
						// Because the set is a HashSet, an adapter instance prepared twice is held
						// once.
						lifecycleListeners.add(this.currentAdapter);
						currentAdapter.prepareSplashLayer(handler,roundTrackerId,appId,slotId,container);
					} else {
						AwLogger.debug(TAG,"adapter is null , check reflect exception",true);
						// When this runs on the handler's thread, the queued message is handled
						// only after the removal below, so the next loadSplash sees a queue
						// without this provider.
						handler.sendEmptyMessage(MSG_LOAD_NEXT);
						this.providerQueue.removeProvider(bean);
					}
				} else if (getRoundRecords() != null && getRoundRecords().size() > 0) {
					AwMediaUtils.reportRound(this.appContext,LayerType.TYPE_SPLASH.getType(),1,
							this.appId,this.slotId,getRoundRecords(),roundTrackerId,true);
					getRoundRecords().clear();
					if (this.splashListener != null) {
						splashListener.onSplashPreparedFailed(LayerErrorCode.ERROR_BYE);
					}
				} else {
					if (splashListener != null) {
						splashListener.onSplashPreparedFailed(LayerErrorCode.ERROR_BYE_NO);
					}
				}
			}
		} else {
			// No queue means config never produced a provider list, which is reported as
			// ERROR_INVALID.
			AwLogger.error(TAG,"splash frequency is null  check the local config",true);
			if (splashListener != null) {
				splashListener.onSplashPreparedFailed(LayerErrorCode.ERROR_INVALID);
			}
		}
	}

	/**
	 * Start to load splash ads
	 */
	public final void start() {
		// Each failed check only logs; the listener is not called. The service is bound only while
		// serviceConnection is null, so repeated calls do nothing until the connection drops.
		if (!CollectionUtils.isNotEmpty(this.appId)) {
			AwLogger.fatal(TAG," appID can not be null",true);
		} else if (this.container == null) {
			AwLogger.warn(TAG,
					"empty splash container, if you need to exposure splash ads, make sure you have set the splash container",
					true);
		} else if (!ManifestUtils.hasRequiredComponents(this.appContext)) {
			AwLogger.warn(TAG,"Missing necessary activity or service in manifest.xml",true);
		} else {
			if (this.serviceConnection == null) {
				this.serviceConnection = new SplashServiceConnection(this);
				AwMediaUtils.bindService(this.appContext,this.serviceConnection, LayerType.TYPE_SPLASH);
			}
		}
	}

	/**
	 * Set the ViewGroup as splash container
	 * @param container
	 */
	public final void setContainer(final ViewGroup container) {
		this.container = container;
	}

	/**
	 * Set the splash impression listener
	 * @see IAwSplashListener
	 */
	public final void setSplashListener(final IAwSplashListener listener) {
		this.splashListener = listener;
	}

	/**
	 * Set optional channel ID
	 */
	public final void setChannelId(final String channelId) {
		// A null channel id becomes an empty string.
		if (channelId != null) {
			this.channelId = channelId.trim();
		} else {
			this.channelId = "";
		}
	}

	/**
	 * Release splash object resources
	 */
	public final void destroy() {
		AwLogger.notice(TAG, "aw splash destroy ",true);
		cancelMessages(this.handler,MSG_LOAD_NEXT);
		TranslateAnimation[] animations = {null,null,};
		for (TranslateAnimation animation : animations) {
			if (animation != null) {
				animation.cancel();
			}
		}
		// Only the splash config request is cancelled, looked up in the service's request map by
		// the splash type value as a string.
		if (this.eventService != null && CollectionUtils.isNotEmpty(this.eventService.requests)) {
			final ConfigManager manager = this.eventService.requests
					.get(String.valueOf(LayerType.TYPE_SPLASH.getType()));
			if (manager != null) {
				manager.cancel();
			}
		}
		// Every adapter prepared by loadSplash receives onActivityDestroy before the set is
		// cleared.
		if (CollectionUtils.isNotEmpty(lifecycleListeners)) {
			for (MAwActivityLifecycleListener adapterListener : lifecycleListeners) {
				adapterListener.onActivityDestroy();
			}
			lifecycleListeners.clear();
		}
		if (this.container != null) {
			AwLogger.notice(TAG, "remove cantainer view on destroy",true);
			this.container.removeAllViews();
		}
		SplashAdapterManager.getInstance().release();
		// serviceConnection stays non-null after unbinding, so a later start on this control does
		// not bind again.
		if (this.serviceConnection != null) {
			AwLogger.notice(TAG,"unbind service on destroy",true);
			AwMediaUtils.unbindService(this.appContext,this.serviceConnection);
		}
	}

	/**
	 * Set the app current版本号
	 * 
	 * @see 如： getPackageManager().getPackageInfo(packageName, 0).versionName
	 * @param versionName
	 */
	public final void setVersionName(final String versionName) {
		// A null version name becomes an empty string.
		if (versionName != null) {
			this.versionName = versionName.trim();
		} else {
			this.versionName = "";
		}
	}

}
