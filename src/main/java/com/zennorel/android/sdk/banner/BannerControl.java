/*
 * Drives one banner slot from config to displayed layer. start() posts an eight-second config
 * timeout and asks ConfigRequest for the slot's config; the answer reaches applyConfig either
 * through BannerResponseHandler or, if none arrives in time, through BannerHandler's cached-config
 * branch, and becomes a ProviderQueue. requestLayer then takes one provider at a time, obtains its
 * layer from AdapterFactory and prepares it with the shared handler, whose messages BannerHandler
 * processes. The flags paused, pendingResume, canRequest, destroyed and timedOut are shared with
 * both helper classes and decide whether a request runs now, waits for resume() or is dropped.
 * attachContainer should run before layers are prepared, because prepareSclothLayer receives
 * whatever sizeType is set at that moment.
 */
package com.zennorel.android.sdk.banner;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;

import com.zennorel.android.sdk.banner.callback.BannerListener;
import com.zennorel.android.sdk.splash.LayerControl;
import com.zennorel.android.sdk.beans.AwGlobalBean;
import com.zennorel.android.sdk.beans.AwProviderBean;
import com.zennorel.android.sdk.beans.Network;
import com.zennorel.android.sdk.beans.Response;
import com.zennorel.android.sdk.config.ConfigRequest;
import com.zennorel.android.sdk.core.SdkInitializer;
import com.zennorel.android.sdk.external.init.media.AwMediaUtils;
import com.zennorel.android.sdk.splash.ProviderQueue;
import com.zennorel.android.sdk.external.core.util.CollectionUtils;
import com.zennorel.android.sdk.factory.AdapterFactory;
import com.zennorel.android.sdk.layer.SclothLayer;
import com.zennorel.android.sdk.listener.AdapterCallback;
import com.zennorel.android.sdk.listener.MAwActivityLifecycleListener;
import com.zennorel.android.sdk.publish.enumbean.LayerErrorCode;
import com.zennorel.android.sdk.publish.enumbean.LayerType;
import com.zennorel.android.sdk.publish.enumbean.ViewSize;
import com.zennorel.android.sdk.utils.AwLogger;
import com.zennorel.android.sdk.utils.AwesomeLayerSizeCalculater;
import com.zennorel.android.sdk.utils.device.NetworkUtils;
import com.zennorel.android.sdk.utils.device.WindowSizeUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class BannerControl extends LayerControl {
    /**
     * BannerHandler treats msg.obj of this message as a View and inserts it at index 0 of
     * container; unlike the other codes it is public.
     */
    public static final int MSG_ADD_VIEW = 9;
    static final int MSG_LOAD_LAYER = 257;
    static final int MSG_REQUEST_LAYER = 258;
    static final int MSG_CONFIG_TIMEOUT = 260;
    /**
     * If no config response removes MSG_CONFIG_TIMEOUT within this delay, BannerHandler sets
     * timedOut, after which BannerResponseHandler ignores a late response.
     */
    private static final long CONFIG_TIMEOUT_MS = 8000L;
    private static final String TAG = "JSclothControl";

    Context appContext;
    ViewGroup container;

    private ConfigRequest configRequest;
    private String appId;
    private String slotId;
    private String versionName = "";
    private String channelId = "";
    /**
     * Every layer prepared by requestLayer is added and kept until destroy(), so pause and resume
     * also reach earlier layers; being a set, re-adding the same layer keeps one entry.
     */
    private Set<MAwActivityLifecycleListener> lifecycleListeners = null;
    private boolean paused = false;
    private boolean pendingResume = false;
    /**
     * True only after applyConfig built a non-empty provider list; resume() replays a paused
     * request only when this holds.
     */
    private boolean canRequest = false;
    /**
     * Stays AUTO until attachContainer resolves it to a concrete size.
     */
    private ViewSize sizeType = ViewSize.SCLOTH_SIZE_AUTO;
    private boolean hasLoaded = false;
    /**
     * Config sid handed to each prepared layer and to round reports; empty rather than null when
     * the config has none.
     */
    private String roundTrackerId = "";
    /**
     * Cleared at the start of every requestLayer; when set, BannerHandler calls onLayerPrepared
     * after handling MSG_ADD_VIEW.
     */
    boolean useIbyAdapter = false;
    boolean destroyed = false;
    boolean timedOut = false;

    private ProviderQueue providerQueue;
    private Activity activity;
    private SclothLayer currentLayer;
    private SclothLayer previousLayer;
    BannerListener listener;

    /**
     * A Handler built with no Looper argument binds to the constructing thread's Looper, so the
     * control must be created on a thread that has one.
     */
    final Handler handler = new BannerHandler(BannerControl.this);
    /**
     * One callback instance is passed to every adapter obtained from AdapterFactory.
     */
    private final AdapterCallback adapterCallback = new BannerAdapterCallback(this);

    public BannerControl(Activity activity, String appId, String slotId) {
        super();
        this.activity = activity;
        this.appContext = this.activity.getApplicationContext();
        this.appId = appId;
        this.slotId = slotId;
    }

    /**
     * Removes each listed message code if it is queued; a null handler skips all of them.
     */
    private static void cancelMessages(Handler handler, int... messages) {
        for (int msg : messages) {
            if (handler != null && handler.hasMessages(msg)) {
                handler.removeMessages(msg);
            }
        }
    }

    /**
     * Copies each network's id, key and timeout into an AwProviderBean and replaces the provider
     * queue. canRequest is cleared first, so a null config, a null network list or an empty list
     * leaves it false. Queued request and load messages are removed so no stale request runs
     * against the new queue.
     */
    final void applyConfig(Response config) {
        canRequest = false;
        if (config == null || config.getNetwork() == null) {
            return;
        }
        List<Network> networks = config.getNetwork();
        List<AwProviderBean> networkList = new ArrayList<>();
        for (int i = 0; i < networks.size(); i++) {
            AwProviderBean bean = new AwProviderBean();
            bean.setI(networks.get(i).getNetowerkid());
            bean.setK(networks.get(i).getKey());
            bean.setO(networks.get(i).getTimeout());
            networkList.add(bean);

        }
        if (CollectionUtils.isNotEmpty(networkList)) {
            // With a queue already present only the queue and pending messages are replaced; on
            // the first config the factory's cached adapters are cleared as well.
            if (providerQueue != null) {
                providerQueue = new ProviderQueue(networkList);
                AwLogger.logTrace(TAG, "reflash new config , clear adapter obtain", true);
                AwLogger.logTrace(TAG, "reflash new config , cancel  handler ", true);
                cancelMessages(handler, MSG_REQUEST_LAYER, MSG_LOAD_LAYER);
                canRequest = true;
            } else {
                providerQueue = new ProviderQueue(networkList);
                AwLogger.logTrace(TAG, "reflash new config , clear adapter obtain", true);
                AdapterFactory.getInstance().clearAdapters();
                AwLogger.logTrace(TAG, "reflash new config , cancel  handler ", true);
                cancelMessages(handler, MSG_REQUEST_LAYER, MSG_LOAD_LAYER);
                canRequest = true;
            }
        }
    }

    final void updateRoundTracker(String sid) {
        this.roundTrackerId = sid == null ? "" : sid;
        AwLogger.logInfo(TAG, "banner update round tracker id " + roundTrackerId, true);
    }

    /**
     * Prepares the layer of one provider per call. A null adapter posts MSG_REQUEST_LAYER to try
     * again with the next provider; an exhausted queue reports the collected round and fails with
     * ERROR_NO_FILL, or with ERROR_INTERNAL when nothing was recorded.
     */
    final void requestLayer() {
        cancelMessages(handler, MSG_LOAD_LAYER);
        useIbyAdapter = false;
        // While paused, the request is only remembered in pendingResume. resume() clears that flag
        // and requests again when canRequest is true.
        if (paused) {
            pendingResume = true;
            AwLogger.logInfo(TAG, "request banner layer in pause", true);
            return;
        }
        if (providerQueue == null) {
            AwLogger.logWarning(TAG, "banner frequency is null  check the local config", true);
            return;
        }
        if (providerQueue.hasNoProviders()) {
            AwLogger.logWarning(TAG, "banner has no avalid providers ", true);
            // Round records tell whether providers were tried; they are reported and cleared so
            // the next round starts empty.
            if (getRoundRecords() != null && getRoundRecords().size() > 0) {
                AwMediaUtils.reportRound(appContext, LayerType.TYPE_SCLOTH.getType(), 1, appId, slotId,
                        getRoundRecords(), roundTrackerId, true);
                getRoundRecords().clear();
                if (listener != null && !destroyed) {
                    listener.onLayerFailed(LayerErrorCode.ERROR_NO_FILL);
                }
            } else {
                if (listener != null && !destroyed) {
                    listener.onLayerFailed(LayerErrorCode.ERROR_INTERNAL);
                }
            }
            return;
        }

        AwProviderBean provider = providerQueue.nextProvider();
        if (provider != null) {
            // Provider id 2 selects the iby path outright; id 8 selects it only when Class.forName
            // finds IbySclothAdapter in the app.
            if (provider.getI() == 2) {
                useIbyAdapter = true;
            } else if (provider.getI() == 8) {
                try {
                    Class.forName("com.zennorel.android.sdk.adapter.iby.IbySclothAdapter");
                    useIbyAdapter = true;
                } catch (ClassNotFoundException e) {
                    // adapter not bundled with the app
                }
            }
            provider.setGlobal(new AwGlobalBean(appId, channelId, versionName));
            SclothLayer newLayer = AdapterFactory.getInstance().obtainSclothAdapter(activity, provider, adapterCallback);
            // The old layer is told its round finished only when a replacement exists, so a null
            // adapter leaves currentLayer unchanged.
            previousLayer = currentLayer;
            if (newLayer != null) {
                if (previousLayer != null) {
                    previousLayer.onRoundFinished();
                }
                currentLayer = newLayer;
                currentLayer.setControl(BannerControl.this);
                if (lifecycleListeners == null) {
                    lifecycleListeners = new HashSet<>();
                }
                lifecycleListeners.add(currentLayer);
                // The layer gets this control's handler, so messages it posts to it are processed
                // by BannerHandler.
                currentLayer.prepareSclothLayer(sizeType, handler, roundTrackerId, appId, slotId);
            } else {
                AwLogger.logDebug(TAG, "adapter is null , check reflect exception", true);
                // Posting instead of recursing runs the next attempt as its own message, which
                // BannerHandler skips if destroy() ran in between.
                handler.sendEmptyMessage(MSG_REQUEST_LAYER);
            }

        } else {
            // nextProvider returned null: the same report-or-fail handling as an empty queue.
            if (getRoundRecords() != null && getRoundRecords().size() > 0) {
                AwMediaUtils.reportRound(appContext, LayerType.TYPE_SCLOTH.getType(), 1, appId, slotId,
                        getRoundRecords(), roundTrackerId, true);
                getRoundRecords().clear();
                if (listener != null && !destroyed) {
                    listener.onLayerFailed(LayerErrorCode.ERROR_NO_FILL);
                }
            } else {
                if (listener != null && !destroyed) {
                    listener.onLayerFailed(LayerErrorCode.ERROR_INTERNAL);
                }
            }
        }
    }

    /**
     * The timeout is posted before the network check, so even after an early return for no network
     * it later fires and tries the cached config. destroyed and timedOut are reset, allowing a
     * restart after destroy(); the ConfigRequest is built once and reused until destroy() drops
     * it.
     */
    public final void start() {
        // falls back to the cached config if no response arrives in time
        handler.sendEmptyMessageDelayed(MSG_CONFIG_TIMEOUT, CONFIG_TIMEOUT_MS);
        destroyed = false;
        timedOut = false;
        SdkInitializer.initialize();
        AwLogger.logNotice(TAG, "banner request service APPID " + appId + " channelID " + channelId + " versionName " + versionName, true);
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            if (listener != null && !destroyed) {
                listener.onLayerFailed(LayerErrorCode.ERROR_NETWORK_ERROR);
            }
            AwLogger.logError(TAG, "Invalid network", true);
            return;
        }
        if (configRequest == null) {
            configRequest = new ConfigRequest(appContext, activity, appId, slotId,
                    channelId, versionName,
                    LayerType.TYPE_SCLOTH, "sp_last_jscloth_config",
                        new BannerResponseHandler(BannerControl.this));
        }
        configRequest.request();
    }

    /**
     * AUTO becomes 728x90 on tablets and 320x50 otherwise; for example, a phone gets
     * SCLOTH_SIZE_320X50 and the container receives the width and height at indices 0 and 1 of the
     * calculated array. Existing params are edited in place to keep their subclass fields, and
     * setLayoutParams triggers the relayout.
     */
    public final void attachContainer(ViewGroup container, ViewSize sizeType) {
        this.container = container;
        if (sizeType == ViewSize.SCLOTH_SIZE_AUTO) {
            if (WindowSizeUtils.isTablet(activity)) {
                this.sizeType = ViewSize.SCLOTH_SIZE_728X90;
            } else {
                this.sizeType = ViewSize.SCLOTH_SIZE_320X50;
            }
        } else {
            this.sizeType = sizeType;
        }
        int[] sizeNums = AwesomeLayerSizeCalculater.calculateLayerSize(activity, this.sizeType);
        ViewGroup.LayoutParams params = this.container.getLayoutParams();
        if (params != null) {
            params.width = sizeNums[0];
            params.height = sizeNums[1];
        } else {
            params = new ViewGroup.LayoutParams(sizeNums[0], sizeNums[1]);
        }
        this.container.setLayoutParams(params);
    }

    public final void setListener(BannerListener listener) {
        this.listener = listener;
    }

    /**
     * paused is cleared only when there is no container or it is visible, so a hidden container
     * stays paused and keeps any pending request; the layers are notified in either case.
     */
    public final void resume() {
        if (container == null || container.getVisibility() == View.VISIBLE) {
            paused = false;
            if (pendingResume && canRequest) {
                AwLogger.logInfo(TAG, "resume banner request and need call request ", true);
                pendingResume = false;
                handler.sendEmptyMessage(MSG_REQUEST_LAYER);
            } else {
                AwLogger.logInfo(TAG, "resume banner request not need request ::  call in pause : "
                        + pendingResume + " can request :  " + canRequest, true);
            }
        }

        if (CollectionUtils.isNotEmpty(lifecycleListeners)) {
            for (MAwActivityLifecycleListener activityLifecycle : lifecycleListeners) {
                activityLifecycle.onActivityResume();
            }
        }
    }

    /**
     * Marks the control paused so requestLayer only records pendingResume, and forwards the pause
     * to every layer kept so far.
     */
    public final void pause() {
        AwLogger.logInfo(TAG, "pause banner request ", true);
        paused = true;
        if (CollectionUtils.isNotEmpty(lifecycleListeners)) {
            for (MAwActivityLifecycleListener activityLifecycle : lifecycleListeners) {
                activityLifecycle.onActivityPause();
            }
        }
    }

    /**
     * Setting destroyed first makes BannerHandler drop later request and timeout work and silences
     * listener callbacks. The config request is cancelled, every layer gets onActivityDestroy
     * before the set is emptied, the factory is released and the queue dropped, so a later
     * requestLayer only logs and returns.
     */
    public final void destroy() {
        destroyed = true;
        AwLogger.logDetail(TAG, "aw banner destroy ", true);
        cancelMessages(handler, MSG_LOAD_LAYER, MSG_REQUEST_LAYER);
        final TranslateAnimation[] animations = {null, null};
        for (TranslateAnimation animation : animations) {
            if (animation != null) {
                animation.cancel();
            }
        }

        if (configRequest != null) {
            configRequest.cancel();
            configRequest = null;
        }

        if (CollectionUtils.isNotEmpty(lifecycleListeners)) {
            for (MAwActivityLifecycleListener activityLifecycle : lifecycleListeners) {
                activityLifecycle.onActivityDestroy();
            }
            lifecycleListeners.clear();
        }
        AdapterFactory.getInstance().release();
        providerQueue = null;
    }
}
