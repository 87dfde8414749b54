/*
 * Drives config requests for a ConfigManager from its message queue. Message 1 is a plain request
 * that runs only while the manager isn't destroyed. Message 0 is the periodic refresh: unless the
 * manager is stopped, it marks the manager refreshing and requests again.
 */
package com.zennorel.android.sdk.config;

import android.os.Handler;
import android.os.Message;

import com.zennorel.android.sdk.utils.AwLogger;

final class ConfigHandler extends Handler {
    private ConfigManager manager;

    ConfigHandler(final ConfigManager manager) {
        this.manager = manager;
    }
    

    @Override
    public final void handleMessage(final Message message) {
        if (message.what == 1 && !manager.destroyed) {
            this.manager.requestConfig();
        }
        // The two checks are separate ifs, so each message value takes at most one branch, and
        // other values are ignored.
        if(message.what == 0) {
            if (manager.stopped) {
                AwLogger.logInfo("ConfigInfoRequest", "reflash config is stop ", true);
            	this.manager.setRefreshState(0);
            } else {
                AwLogger.logInfo("ConfigInfoRequest", "reflash config in 0 seconds", true);
                this.manager.setRefreshing(true);
                this.manager.setRefreshState(1);
                this.manager.requestConfig();
            }
        }
    }
}
