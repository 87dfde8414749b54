/*
 * Runs the banner control's queued work on the handler's Looper. MSG_REQUEST_LAYER calls
 * requestLayer, MSG_ADD_VIEW puts the view from msg.obj at the front of the container, and
 * MSG_CONFIG_TIMEOUT replaces a missing server response with the config cached in shared
 * preferences. It reads and writes the control's package-private fields directly.
 */
package com.zennorel.android.sdk.banner;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zennorel.android.sdk.beans.Response;
import com.zennorel.android.sdk.external.init.media.AwMediaUtils;
import com.zennorel.android.sdk.publish.enumbean.LayerErrorCode;
import com.zennorel.android.sdk.utils.AwLogger;

import org.json.JSONException;
import org.json.JSONObject;

final class BannerHandler extends Handler {
    private BannerControl control;
    private static final String TAG = "JSclothControl";

    BannerHandler(final BannerControl control) {
        super();
        this.control = control;
    }

    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
            case BannerControl.MSG_REQUEST_LAYER:
                if (control.destroyed) {
                    break;
                }
                control.requestLayer();
                break;
            case BannerControl.MSG_ADD_VIEW:
                // Earlier children stay in the container; only the first one is logged before the
                // new view goes in front of it.
                final View newView = (View) msg.obj;
                if (control.container != null && newView != null) {
                    if (control.container.getChildCount() > 0) {
                        final View oldView = control.container.getChildAt(0);
                        if (!(oldView instanceof ImageView)) {
                            AwLogger.logDetail(TAG, "remove view is " + oldView, true);
                        }
                    }

                    // A view can have only one parent, so addView would throw if it were still
                    // attached elsewhere.
                    if (newView.getParent() != null) {
                        ((ViewGroup) newView.getParent()).removeView(newView);
                    }

                    AwLogger.logDetail(TAG, "add new view is " + newView, true);
                    control.container.addView(newView, 0);
                    AwLogger.logInfo(TAG, "container size is "
                            + control.container.getChildCount(), true);
                }

                // The listener hears onLayerPrepared from this message only on the iby path, even
                // when no view was added.
                if (control.useIbyAdapter) {
                    if (control.listener != null && !control.destroyed) {
                        control.listener.onLayerPrepared(control.container);
                    }
                }
                break;
            case BannerControl.MSG_CONFIG_TIMEOUT:
                // Set before the destroyed check, so a late response is ignored in both cases.
                control.timedOut = true;
                if (control.destroyed) {
                    break;
                }
                // no server response in time: use the last cached config
                final String cachedConfig = AwMediaUtils.getSharedString(
                        control.appContext, "29b2e3aa7596f75d0fda1f1f56183907", "sp_last_jscloth_config",
                        null);
                if (cachedConfig != null) {
                    AwLogger.logVerbose(TAG, "[request_loc]:" + cachedConfig, true);
                    try {
                        final JSONObject jsonObject = new JSONObject(cachedConfig);
                        final int statusCode = jsonObject.getInt("statuscode");
                        // Only a cached config with statuscode 0 is applied; any other code ends
                        // here without a listener callback.
                        if (statusCode == 0) {
                            final Response localConfig = AwMediaUtils.parseObject(jsonObject, Response.class);
                            control.updateRoundTracker(localConfig.getSid());
                            control.applyConfig(localConfig);
                            control.requestLayer();
                        }
                    } catch (final JSONException e) {
                        if (control.listener != null && !control.destroyed) {
                            control.listener.onLayerFailed(LayerErrorCode.ERROR_NON_CONFING);
                        }
                        // Without a usable config the control tears itself down, which also
                        // cancels the pending config request.
                        control.destroy();
                        AwLogger.logException(TAG, "", e, true);
                    }
                } else {
                    if (control.listener != null && !control.destroyed) {
                        control.listener.onLayerFailed(LayerErrorCode.ERROR_NON_CONFING);
                    }
                    control.destroy();
                }
                break;
            default:
                break;
        }
    }
}
