/*
 * Watches connectivity broadcasts and, when the network type changes from unknown to a known type,
 * posts message 803 to the handler 500 ms later. lastNetworkType is taken at construction and
 * updated on every connectivity broadcast, so only the transition out of unknown fires.
 */
package com.zennorel.android.sdk.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;

import com.zennorel.android.sdk.utils.AwLogger;
import com.zennorel.android.sdk.utils.device.NetworkUtils;

/**
 * Network Change Receiver
 * onReceive is invoked at main thread
 */
public final class NetworkReceiver extends BroadcastReceiver{
    private String lastNetworkType = "";
    private Handler handler;
    public NetworkReceiver(Handler handler, Context context) {
        this.handler = handler;
        lastNetworkType = NetworkUtils.getNetworkType(context);
    }
    @Override
    public final void onReceive(Context context, Intent intent) {
    	
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            String newType = NetworkUtils.getNetworkType(context);
            // hasMessages keeps a burst of broadcasts from queueing more than one 803 message.
            if(lastNetworkType.equalsIgnoreCase("unknown")
                    && !newType.equalsIgnoreCase("unknown")
                    && !handler.hasMessages(803)) {
                AwLogger.logInfo("NetworkReceiver", "on network " + " from unconn to conn", true);
                handler.sendEmptyMessageDelayed(803, 500);
            }
            lastNetworkType = newType;
        }
    }

}
