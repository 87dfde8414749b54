/*
 * Drives one interstitial placement. load posts an 8-second timeout and sends a config request,
 * and the answer (or the stored config on timeout) becomes a ProviderQueue. requestNextAdapter
 * then pulls providers one at a time and asks each adapter to prepare. Adapter results return
 * through InterstitialLayerListener, which advances the queue on failure via the shared
 * timeoutHandler. The active and timedOut flags, read by the handler and both listeners, gate
 * callbacks to the app's LayerListener.
 */
package com.zennorel.android.sdk.banner;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.zennorel.android.sdk.adapter.LayerAdapter;
import com.zennorel.android.sdk.beans.AwGlobalBean;
import com.zennorel.android.sdk.beans.AwProviderBean;
import com.zennorel.android.sdk.beans.Network;
import com.zennorel.android.sdk.beans.Response;
import com.zennorel.android.sdk.config.ConfigRequest;
import com.zennorel.android.sdk.external.init.media.AwMediaUtils;
import com.zennorel.android.sdk.splash.ProviderQueue;
import com.zennorel.android.sdk.external.core.util.CollectionUtils;
import com.zennorel.android.sdk.layer.callback.LayerListener;
import com.zennorel.android.sdk.listener.AdapterCallback;
import com.zennorel.android.sdk.listener.MAwActivityLifecycleListener;
import com.zennorel.android.sdk.manager.AdapterManager;
import com.zennorel.android.sdk.publish.enumbean.LayerErrorCode;
import com.zennorel.android.sdk.publish.enumbean.LayerType;
import com.zennorel.android.sdk.splash.LayerControl;
import com.zennorel.android.sdk.utils.AwLogger;
import com.zennorel.android.sdk.utils.device.NetworkUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class InterstitialLayer extends LayerControl {
    /**
     * Tag on every log line from this layer and its handler.
     */
    static final String LOG_TAG = "JBcloth";

    /**
     * Application context, used for the network check, the config request and stored preferences;
     * the Activity is kept separately for adapters and for showing.
     */
    Context context;
    Activity activity;
    private String versionName = "";
    private String channelId = "";
    private String appId = "";
    private String placementId = "";
    /**
     * Updated from each config response's sid and passed to round reports and to
     * prepareBclothLayer.
     */
    private String trackerId = "";

    private ProviderQueue providerQueue;
    private ConfigRequest configRequest;
    LayerAdapter adapter;
    private Set<MAwActivityLifecycleListener> lifecycleListeners;

    /**
     * Lets a show request made before any adapter has prepared be carried out later in
     * InterstitialLayerListener.onLayerPrepared.
     */
    boolean showPending;
    
    /**
     * Becomes false in destroy; the handler and both listeners check it before forwarding
     * callbacks or advancing the queue.
     */
    boolean active = true;

    /**
     * Set when the request timeout fires, so that a later server answer is ignored.
     */
    boolean timedOut = false;
    
    /**
     * Handler's no-argument constructor binds it to the looper of the thread that constructs this
     * layer, so all queued steps run on that thread.
     */
    final Handler timeoutHandler = new InterstitialHandler(this);

    LayerListener listener;
    private final AdapterCallback adapterCallback;
    
    /**
     * Both ids are trimmed here, so a null for either throws NullPointerException.
     */
    public InterstitialLayer(Activity activity, String appId, String placementId) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.appId = appId.trim();
        this.placementId = placementId.trim();
        adapterCallback = new InterstitialLayerListener(this);
    }
    
    /**
     * Removes every queued message with each listed code; a null handler is skipped.
     */
    private static void removePendingMessages(Handler handler, int... whats) {
        for (final int what : whats) {
            if (handler != null) {
                if (handler.hasMessages(what)) {
                    handler.removeMessages(what);
                }
            }
        }
    }
    
    /**
     * Converts each Network entry into an AwProviderBean carrying its id, key and timeout, keeps
     * the response's order, and replaces the provider queue. For example, a response with three
     * networks yields a queue of three providers. A null response, a null network list or an empty
     * list leaves the current queue unchanged.
     */
    void loadConfig(Response response) {
        if (response == null || response.getNetwork() == null) {
            return;
        }
        List<Network> networks = response.getNetwork();
        List<AwProviderBean> beans = new ArrayList<AwProviderBean>();
        int size = networks.size();
        for (int i = 0; i < size; i++) {
            AwProviderBean bean = new AwProviderBean();
            bean.setI(networks.get(i).getNetowerkid());
            bean.setK(networks.get(i).getKey());
            bean.setO(networks.get(i).getTimeout());
            beans.add(bean);
        }
        if (CollectionUtils.isNotEmpty(beans)) {
            if (providerQueue == null) {
                providerQueue = new ProviderQueue(beans);
                AwLogger.verbose(LOG_TAG, "reflash new config , clear adapter obtain", true);
                // Cached adapters are cleared only when the first config arrives; later configs
                // keep them.
                AdapterManager.getInstance().clearCachedAdapters();
                AwLogger.verbose(LOG_TAG, "reflash new config , cancel  handler ", true);
                // Drops queued load-next messages so that a step posted for the old queue does not
                // advance the new one.
                removePendingMessages(timeoutHandler, InterstitialHandler.HANDLE_MSG_LOAD_NEXT, 4);
            } else {
                providerQueue = new ProviderQueue(beans);
                AwLogger.verbose(LOG_TAG, "reflash new config , clear adapter obtain", true);
                AwLogger.verbose(LOG_TAG, "reflash new config , cancel  handler ", true);
                removePendingMessages(timeoutHandler, InterstitialHandler.HANDLE_MSG_LOAD_NEXT, 4);
            }
        }
    }

    void setTrackerId(String trackerId) {
        this.trackerId = trackerId;
        AwLogger.info(LOG_TAG, "interstitial update tracker id " + this.trackerId, true);
    }

    /**
     * Takes the next provider, fills in the app id, channel and version, obtains its adapter and
     * asks it to prepare; the outcome returns through adapterCallback. When no providers remain,
     * recorded rounds are reported and the app gets ERROR_NO_FILL, or ERROR_INTERNAL when there is
     * nothing to report.
     */
    final void requestNextAdapter() {
        removePendingMessages(timeoutHandler, 4);
        // Null before any config has loaded and after destroy.
        if (providerQueue == null) {
            AwLogger.warn(LOG_TAG, "interstitial frequency is null  check the local config", true);
            return;
        }
        if (providerQueue.hasNoProviders()) {
            AwLogger.warn(LOG_TAG, "interstitial has no avalid providers ", true);
            // A non-empty round record list selects ERROR_NO_FILL; a null or empty one selects
            // ERROR_INTERNAL.
            if (getRoundRecords() != null && getRoundRecords().size() > 0) {
                AwMediaUtils.reportRound(context, LayerType.TYPE_BCLOTH.getType(),
                        1, appId, placementId, getRoundRecords(), trackerId, true);
                // Clearing after the report keeps the same records from being sent twice.
                getRoundRecords().clear();
                if (listener != null && active) {
                    listener.onLayerPreparedFailed(LayerErrorCode.ERROR_NO_FILL);
                }
            } else {
                if (listener != null && active) {
                    listener.onLayerPreparedFailed(LayerErrorCode.ERROR_INTERNAL);
                }
            }
            // Dropping the adapter makes show do nothing once the queue is exhausted.
            adapter = null;
            return;
        }
        AwProviderBean provider = providerQueue.nextProvider();
        if (provider != null) {
            provider.setGlobal(new AwGlobalBean(appId, channelId, versionName));
            LayerAdapter adapter = AdapterManager.getInstance().obtainAdapter(activity, provider, adapterCallback);
            if (adapter == null) {
                AwLogger.alert(LOG_TAG, "adapter is null , check reflect exception", true);
                // A provider whose adapter could not be obtained is skipped by posting load-next,
                // so the next attempt runs on a later handler pass instead of recursing.
                timeoutHandler.sendEmptyMessage(InterstitialHandler.HANDLE_MSG_LOAD_NEXT);
            } else {
                if (this.adapter != null) {
                    // The previous adapter is told its round is over before it is replaced.
                    this.adapter.onRoundFinished();
                }
                this.adapter = adapter;
                this.adapter.setControl(this);
                if (lifecycleListeners == null) {
                    lifecycleListeners = new HashSet<MAwActivityLifecycleListener>();
                }
                // Every adapter used stays in this set for lifecycle forwarding until destroy,
                // even after a newer one replaces it.
                lifecycleListeners.add(this.adapter);
                this.adapter.prepareBclothLayer(trackerId, appId, placementId);
            }
        } else {
            // A null provider is reported the same way as an exhausted queue, but the current
            // adapter is not cleared here.
            if (getRoundRecords() != null && getRoundRecords().size() > 0) {
                AwMediaUtils.reportRound(context, LayerType.TYPE_BCLOTH.getType(),
                        1, appId, placementId, getRoundRecords(), trackerId, true);
                getRoundRecords().clear();
                if (listener != null && active) {
                    listener.onLayerPreparedFailed(LayerErrorCode.ERROR_NO_FILL);
                }
            } else {
                if (listener != null && active) {
                    listener.onLayerPreparedFailed(LayerErrorCode.ERROR_INTERNAL);
                }
            }
        }
    }
    

    /**
     * The timeout is posted before the request, so if no answer arrives within 8000 ms
     * InterstitialHandler applies the stored config. One ConfigRequest is created and reused on
     * later calls.
     */
    public final void load() {
        timeoutHandler.sendEmptyMessageDelayed(InterstitialHandler.HANDLE_MSG_REQUEST_TIMEOUT,
                InterstitialHandler.REQUEST_TIMEOUT_TIME);
        // Resetting both flags lets a layer load again after a timeout or after destroy.
        active = true;
        timedOut = false;
        AwLogger.trace(LOG_TAG, "interstitial request service AppID " + appId + " channelID "
                + channelId + " versionName " + versionName, true);
        if (NetworkUtils.isNetworkAvailable(context)) {
            if (configRequest == null) {
                configRequest = new ConfigRequest(context, activity, appId, placementId, channelId, versionName,
                        LayerType.TYPE_BCLOTH, "sp_last_jbcloth_config",
                        new InterstitialConfigListener(this));
            }
            configRequest.request();
        } else {
            // With no network the failure is reported but the timeout stays queued, so the
            // stored-config fallback still runs after 8000 ms.
            if (listener != null && active) {
                listener.onLayerPreparedFailed(LayerErrorCode.ERROR_INTERNAL);
            }
            AwLogger.error(LOG_TAG, "Invalid network", true);
        }
    }

    public final void setListener(LayerListener listener) {
        this.listener = listener;
    }
    
    /**
     * Shows at once if an adapter exists, and also records the request so onLayerPrepared can show
     * when preparation finishes later.
     */
    public final void show(boolean show) {
        if (adapter != null) {
            adapter.showBclothLayer(activity);
        }
        showPending = show;
    }
    
    /**
     * Called from InterstitialLayerListener.onLayerExposure once an ad has been displayed.
     */
    public final void clearShowPending() {
        showPending = false;
    }

    /**
     * Forwards resume to every adapter collected since the last destroy.
     */
    public final void onResume() {
        if (CollectionUtils.isNotEmpty(lifecycleListeners)) {
            for (final MAwActivityLifecycleListener adapter : lifecycleListeners) {
                adapter.onActivityResume();
            }
        }
    }
    
    public final void onPause() {
        if (CollectionUtils.isNotEmpty(lifecycleListeners)) {
            for (final MAwActivityLifecycleListener adapter : lifecycleListeners) {
                adapter.onActivityPause();
            }
        }
    }

    /**
     * Cancels queued load-next messages and message code 4, the config request and all collected
     * adapters, then nulls the queue so requestNextAdapter returns early. The request timeout is
     * not removed, but once active is false its handler branch does nothing.
     */
    public final void destroy() {
        active = false;
        removePendingMessages(timeoutHandler, 4, InterstitialHandler.HANDLE_MSG_LOAD_NEXT);
        if (configRequest != null) {
            configRequest.cancel();
            configRequest = null;
        }
        if (CollectionUtils.isNotEmpty(lifecycleListeners)) {
            for (final MAwActivityLifecycleListener adapter : lifecycleListeners) {
                adapter.onActivityDestroy();
            }
            lifecycleListeners.clear();
        }
        AdapterManager.getInstance().release();
        providerQueue = null;
    }

}
