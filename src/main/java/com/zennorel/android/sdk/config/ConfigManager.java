/*
 * Builds and sends the config request for one app slot and layer type. It either hands failures
 * back or schedules retries on its own handler, and cancel stops all of it. The five form values
 * are fixed at construction, and each requestConfig call starts a new DataRequestTask.
 * ConfigRequestCallback reports failures through onRequestFailed. Once the manager is destroyed,
 * no request or retry is started.
 */
package com.zennorel.android.sdk.config;

import android.content.Context;
import android.os.Handler;

import com.zennorel.android.sdk.external.request.task.DataRequestTask;
import com.zennorel.android.sdk.publish.enumbean.LayerType;
import com.zennorel.android.sdk.utils.device.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * One config request of the SDK's service (the splash config protocol). ConfigHandler runs its
 * retry (message 1) and its refresh (message 0). requestId is the key its decoded config is
 * cached under.
 */
public final class ConfigManager {
    private static final String CONFIG_URL = "http://api.adnetwork.example/sdk/splashconfig";
    private static final int MAX_RETRY = 3;

    /**
     * destroyed and stopped are set together, and only in cancel.
     */
    boolean destroyed = false;
    boolean stopped = false;
    /** The last request failed while offline: the service asks again once the network is back. */
    public boolean failedOffline = false;
    final LayerType layerType;
    final ConfigCallback resultListener;
    final Handler handler = new ConfigHandler(this);
    final Context context;
    final String requestId;
    /**
     * The values are in the same order as the keys in requestConfig: app id, slot id, channel,
     * version, then the layer type number.
     */
    private final String[] values;
    private int retryCount = 0;
    private int refreshState = 0;
    private boolean refreshing = false;
    private DataRequestTask task;

    public ConfigManager(Context context, String appId, String slotId, String channelId, String versionName,
            LayerType layerType, String requestId, ConfigCallback resultListener) {
        this.context = context;
        this.values = new String[]{appId, slotId, channelId, versionName, String.valueOf(layerType.getType())};
        this.layerType = layerType;
        this.requestId = requestId;
        this.resultListener = resultListener;
    }

    public final void requestConfig() {
        if (destroyed) {
            return;
        }
        // The flag is cleared before each attempt, so it describes only the latest failure.
        failedOffline = false;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("url", CONFIG_URL);
        params.put("keys", new String[]{"appid", "slotid", "channel", "version", "type"});
        params.put("values", values);
        params.put("type", 0);
        task = new DataRequestTask(context, new ConfigRequestCallback(this), false, false);
        task.executeTask(params);
    }

    final void setRefreshState(int refreshState) {
        this.refreshState = refreshState;
    }

    final void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    final void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /** The splash hears of a failure at once; other types ask again later, a few times. */
    final void onRequestFailed() {
        // Network state is tested at failure time, so a failure while online leaves the flag
        // false.
        failedOffline = !NetworkUtils.isNetworkAvailable(context);
        if (layerType == LayerType.TYPE_SPLASH) {
            // A splash caller gets null and no retry is scheduled, whatever retryCount is.
            resultListener.onResult(null);
        } else if (!destroyed && retryCount < MAX_RETRY) {
            retryCount++;
            // The delay grows with each try: 30 s, then 60 s, then 90 s. After the third try,
            // failures no longer schedule message 1.
            handler.sendEmptyMessageDelayed(1, 30000L * retryCount);
        }
    }

    public final void cancel() {
        destroyed = true;
        stopped = true;
        // Removing every message drops any pending retry or refresh, and the running task is
        // cancelled as well.
        handler.removeCallbacksAndMessages(null);
        if (task != null) {
            task.cancelTask();
        }
    }
}
