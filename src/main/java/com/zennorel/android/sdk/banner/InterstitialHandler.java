/*
 * Runs on the layer's handler and serves two messages. HANDLE_MSG_LOAD_NEXT moves to the next
 * provider while the layer is active. HANDLE_MSG_REQUEST_TIMEOUT, posted by load with an 8000 ms
 * delay, falls back to the config stored in shared preferences under "sp_last_jbcloth_config". If
 * no stored config exists or it fails to parse, the listener gets ERROR_NON_CONFING and the layer
 * is destroyed.
 */
package com.zennorel.android.sdk.banner;

import android.os.Handler;
import android.os.Message;

import com.zennorel.android.sdk.beans.Response;
import com.zennorel.android.sdk.external.init.media.AwMediaUtils;
import com.zennorel.android.sdk.publish.enumbean.LayerErrorCode;
import com.zennorel.android.sdk.utils.AwLogger;

import org.json.JSONException;
import org.json.JSONObject;

final class InterstitialHandler extends Handler {
    static final int HANDLE_MSG_LOAD_NEXT = 5;
    static final int HANDLE_MSG_REQUEST_TIMEOUT = 261;
    /**
     * Delay in milliseconds that InterstitialLayer.load passes to sendEmptyMessageDelayed.
     */
    static final int REQUEST_TIMEOUT_TIME = 8000;
    
    private InterstitialLayer layer;

    InterstitialHandler(InterstitialLayer control) {
        layer = control;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case HANDLE_MSG_LOAD_NEXT:
        {
            if (layer.active) {
                layer.requestNextAdapter();
            }
            break;
        }
        case HANDLE_MSG_REQUEST_TIMEOUT:
        {
            // The server did not answer in time: fall back to the last stored config.
            layer.timedOut = true;
            // timedOut is set before the active check, so InterstitialConfigListener ignores a
            // late server answer even when the layer was already destroyed.
            if (layer.active) {
                String cachedConfig = AwMediaUtils.getSharedString(layer.context, "29b2e3aa7596f75d0fda1f1f56183907",
                        "sp_last_jbcloth_config", null);
                if (cachedConfig != null) {
                    AwLogger.debug(InterstitialLayer.LOG_TAG, "[request_loc]:" + cachedConfig, true);
                    try {
                        JSONObject json = new JSONObject(cachedConfig);
                        // Only a stored answer whose statuscode is 0 is used; for any other status
                        // nothing further happens in this branch.
                        if (json.getInt("statuscode") == 0) {
                            Response response = AwMediaUtils.parseObject(json, Response.class);
                            layer.setTrackerId(response.getSid());
                            layer.loadConfig(response);
                            layer.requestNextAdapter();
                        }
                    } catch (JSONException e) {
                        // A malformed stored string, or one without a statuscode key, lands here,
                        // because getInt throws JSONException for a missing key.
                        if (layer.listener != null && layer.active) {
                            layer.listener.onLayerPreparedFailed(LayerErrorCode.ERROR_NON_CONFING);
                        }
                        // destroy sets active to false, so the listener callback above must run
                        // before it.
                        layer.destroy();
                        AwLogger.exception(InterstitialLayer.LOG_TAG,
                                "", e, true);
                    }
                } else {
                    if (layer.listener != null && layer.active) {
                        layer.listener.onLayerPreparedFailed(LayerErrorCode.ERROR_NON_CONFING);
                    }
                    layer.destroy();
                }
            }
        }
            break;
        default:
            break;
        }
    }

}
