/*
 * Interprets the reply to a config request and tells the ConfigManager how it went. The raw reply
 * is a JSON envelope whose statuscode picks the branch. On 200 the data field is decoded through
 * AwMediaUtils, parsed into an AwResultBean and handed to resultListener; other codes either give
 * a splash fallback or call onRequestFailed. Follow-up requests are scheduled through
 * manager.handler with the message values ConfigHandler reacts to, and a usable decoded payload is
 * cached under requestId.
 */
package com.zennorel.android.sdk.config;

import com.zennorel.android.sdk.beans.AwResultBean;
import com.zennorel.android.sdk.external.core.util.CollectionUtils;
import com.zennorel.android.sdk.external.init.media.AwMediaUtils;
import com.zennorel.android.sdk.external.request.task.ResultCallback;
import com.zennorel.android.sdk.publish.enumbean.LayerType;
import com.zennorel.android.sdk.utils.AwLogger;

import org.json.JSONException;
import org.json.JSONObject;

final class ConfigRequestCallback implements ResultCallback {

	private ConfigManager manager;
	
    ConfigRequestCallback(final ConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onResponse(final String rawResponse, final String status) {
        String decodedResponse = null;
        boolean isDecoded = false;
        AwResultBean result = null;
        // A null or empty body counts as a failed request (see the else at the end);
        // DataRequestTask passes null when the reply had no data.
        if(CollectionUtils.isNotEmpty(rawResponse)) {
            AwLogger.logRequest("ConfigInfoRequest", "[request_undecoded]:" + rawResponse, true);
            try {
                try {
                    JSONObject object = new JSONObject(rawResponse);
                    int code = object.getInt("statuscode");
                    if(code == 200) {
                        decodedResponse = AwMediaUtils.decode(object.getString("data"));
                        isDecoded = true;
                        AwLogger.logData("ConfigInfoRequest", "[request_decoded]:" + decodedResponse, true);
                    } else if(code == 300) {
                        AwLogger.logResult("ConfigInfoRequest", "config request errcode 300 ", true);
                        if(manager.layerType == LayerType.TYPE_SPLASH) {
                            AwResultBean configInfoResponse = new AwResultBean();
                            configInfoResponse.setSp(1);
                            manager.resultListener.onResult(configInfoResponse);
                        }
                    } else if(code != 400) {
                        manager.onRequestFailed();
                    } else {
                        AwLogger.logWarning("ConfigInfoRequest", "config request errcode 400 ", true);
                        if(manager.layerType == LayerType.TYPE_SPLASH) {
                            AwResultBean configInfoResponse = new AwResultBean();
                            configInfoResponse.setSp(1);
                            manager.resultListener.onResult(configInfoResponse);
                        }
                    }
                    // decodedResponse is set only on the 200 branch, so every other code ends
                    // here.
                    if (decodedResponse != null) {
                        object = new JSONObject(decodedResponse);
                        result = AwMediaUtils.parseObject(object, AwResultBean.class);
                        if (result != null) {
                            if(result.getNs() != null && result.getNs().size() > 0) {
                                AwLogger.logResult("ConfigInfoRequest", "config request success", true);
                                // Non-splash layers schedule message 0, the periodic refresh,
                                // 1800000 ms (30 minutes) ahead; splash layers schedule nothing.
                                if(manager.layerType != LayerType.TYPE_SPLASH) {
                                    manager.handler.sendEmptyMessageDelayed(0, 1800000L);
                                    AwLogger.logInfo("ConfigInfoRequest", "reflash config in 1800000 seconds", true);
                                }
                                // A success resets the retry counter before the listener sees the
                                // result.
                                manager.setRetryCount(0);
                                manager.resultListener.onResult(result);
                            } else {
                                AwLogger.logResult("ConfigInfoRequest", "config request success but No platform data ", true);
                                // An empty or missing ns list retries with message 1 after 30000
                                // ms (30 seconds) for non-splash layers, while a splash layer
                                // fails at once.
                                if(manager.layerType != LayerType.TYPE_SPLASH) {
                                    manager.handler.sendEmptyMessageDelayed(1, 30000L);
                                } else {
                                    manager.onRequestFailed();
                                }
                            }
                        } else {
                            AwLogger.logResult("ConfigInfoRequest", "config request success but No platform data ", true);
                            manager.onRequestFailed();
                        }
                    }
                } catch (JSONException e) {
                    AwLogger.logException("ConfigInfoRequest", "", e, true);
                    manager.onRequestFailed();
                }
            } finally {
                // Cache the decoded config only when it carries platform data
                if (isDecoded && result != null) {
                    // The cache write sits in finally, so it still happens if onResult or a later
                    // step throws after the result was parsed.
                    if (result.getNs() != null && result.getNs().size() > 0) {
                        AwMediaUtils.saveCache(manager.context, "29b2e3aa7596f75d0fda1f1f56183907", manager.requestId, decodedResponse);
                    }
                }
            }
        } else {
        	manager.onRequestFailed();
        }

    }
}
