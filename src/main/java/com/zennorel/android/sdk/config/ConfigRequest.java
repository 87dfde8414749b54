/*
 * Runs one banner or interstitial config request at a time and turns the server's answer into a
 * Response. request cancels any task still running before starting a new one. onResponse clears
 * the task, caches a successful body, and calls the callback once per answer. The callback gets
 * null for a transport failure, a non-zero statuscode or bad JSON.
 */
package com.zennorel.android.sdk.config;

import android.app.Activity;
import android.content.Context;

import com.zennorel.android.sdk.beans.Response;
import com.zennorel.android.sdk.external.init.media.AwMediaUtils;
import com.zennorel.android.sdk.external.request.task.DataRequestTask;
import com.zennorel.android.sdk.external.request.task.ResultCallback;
import com.zennorel.android.sdk.publish.enumbean.LayerType;
import com.zennorel.android.sdk.utils.AwLogger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the SDK's server for a banner or interstitial config. A body with statuscode 0 is kept
 * under prefKey and handed on parsed; anything else is handed on as null.
 */
public final class ConfigRequest implements ResultCallback {
    private static final String TAG = "ConfigRequest";
    private static final String CONFIG_URL = "http://api.adnetwork.example/sdk/config";

    private final Context context;
    private final String[] values;
    /**
     * The raw body is stored under this key, so the last good config can be read back with
     * getSharedString.
     */
    private final String prefKey;
    private final ConfigResponseCallback callback;
    private DataRequestTask task;

    public ConfigRequest(Context context, Activity activity, String appId, String slotId, String channelId,
            String versionName, LayerType layerType, String prefKey, ConfigResponseCallback callback) {
        this.context = context;
        this.values = new String[]{appId, slotId, channelId, versionName, String.valueOf(layerType.getType())};
        this.prefKey = prefKey;
        this.callback = callback;
    }

    public void request() {
        // Starting a second request first cancels the first, so at most one task is live per
        // instance.
        cancel();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("url", CONFIG_URL);
        params.put("keys", new String[]{"appid", "slotid", "channel", "version", "type"});
        params.put("values", values);
        params.put("type", 0);
        task = new DataRequestTask(context, this, false, false);
        task.executeTask(params);
    }

    public void cancel() {
        if (task != null) {
            task.cancelTask();
            task = null;
        }
    }

    @Override
    public void onResponse(String data, String msg) {
        // The task is cleared first, so a later cancel does not touch a task that has already
        // answered.
        task = null;
        Response response = null;
        if (data != null) {
            try {
                JSONObject json = new JSONObject(data);
                // getInt throws when statuscode is missing; that lands in the catch and yields
                // null.
                if (json.getInt("statuscode") == 0) {
                    // The raw string is cached before parsing. If parseObject then throws
                    // JSONException, the body stays cached while the callback gets null.
                    AwMediaUtils.saveCache(context, "29b2e3aa7596f75d0fda1f1f56183907", prefKey, data);
                    response = AwMediaUtils.parseObject(json, Response.class);
                }
            } catch (JSONException e) {
                AwLogger.logException(TAG, "", e, true);
            }
        } else {
            AwLogger.logError(TAG, "config request failed " + msg, true);
        }
        // Every handled path reaches this call, so the caller hears back on success, on a bad body
        // and on a transport failure.
        callback.onResponse(response);
    }
}
