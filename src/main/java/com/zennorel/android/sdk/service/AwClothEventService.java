/*
 * Bound service that owns the running config requests, keeping at most one ConfigManager per layer
 * type. A new requestConfig for a type cancels the previous manager of that type. A connectivity
 * receiver registered in onCreate feeds the handler, which re-requests every config whose manager
 * failed offline. onDestroy unregisters the receiver and cancels all managers.
 */
package com.zennorel.android.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.zennorel.android.sdk.beans.AwResultBean;
import com.zennorel.android.sdk.config.ConfigCallback;
import com.zennorel.android.sdk.config.ConfigManager;
import com.zennorel.android.sdk.external.init.media.AwMediaUtils;
import com.zennorel.android.sdk.network.NetworkReceiver;
import com.zennorel.android.sdk.publish.enumbean.LayerType;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's bound service: runs the config requests, one ConfigManager per layer type (keyed by
 * LayerType.getType() as text), and reads back their cached results.
 */
public final class AwClothEventService extends Service {
    /**
     * Public and shared with the handler; keyed by the layer type as text, for example "1" for
     * TYPE_SCLOTH or "6" for TYPE_SPLASH.
     */
    public final Map<String, ConfigManager> requests = new HashMap<String, ConfigManager>();
    private final IBinder binder = new ServiceBinder();
    private NetworkReceiver networkReceiver;

    /** 803 (from NetworkReceiver): the network is back; asks again for the configs that failed offline. */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 803) {
                // Only managers marked failedOffline are retried. The handler is created with the
                // service on the main thread, so these retries run there.
                for (ConfigManager manager : requests.values()) {
                    if (manager.failedOffline) {
                        manager.requestConfig();
                    }
                }
            }
        }
    };

    public final class ServiceBinder extends Binder {
        public AwClothEventService getService() {
            return AwClothEventService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        networkReceiver = new NetworkReceiver(handler, this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(networkReceiver);
        for (ConfigManager manager : requests.values()) {
            manager.cancel();
        }
        requests.clear();
        super.onDestroy();
    }

    /** The config ConfigManager cached for requestConfig(.., prefKey, ..) of this appId_slotId, or null. */
    public AwResultBean getResultBeanByLocalConfig(String prefKey, String requestId) throws JSONException {
        // Reads the text cached under prefKey + "_" + requestId in a fixed preferences file. It
        // gives null when nothing is stored, and text that is not valid JSON throws JSONException
        // to the caller.
        String cached = AwMediaUtils.getSharedString(this, "29b2e3aa7596f75d0fda1f1f56183907",
                prefKey + "_" + requestId, null);
        return cached == null ? null : AwMediaUtils.parseObject(new JSONObject(cached), AwResultBean.class);
    }

    public void requestConfig(String appId, String slotId, String channelId, String versionName,
            LayerType layerType, String prefKey, ConfigCallback callback) {
        // One slot per layer type: a second banner request replaces the first, even for a
        // different slot id.
        String type = String.valueOf(layerType.getType());
        ConfigManager previous = requests.get(type);
        // Cancelled before it is replaced; once it is gone from requests, the 803 retry can no
        // longer reach it.
        if (previous != null) {
            previous.cancel();
        }
        // For example, prefKey "p", app "a" and slot "s" give "p_a_s", and
        // getResultBeanByLocalConfig("p", "a_s") builds the same key.
        ConfigManager manager = new ConfigManager(this, appId, slotId, channelId, versionName, layerType,
                prefKey + "_" + appId + "_" + slotId, callback);
        requests.put(type, manager);
        manager.requestConfig();
    }
}
