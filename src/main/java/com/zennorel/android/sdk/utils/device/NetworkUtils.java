/*
 * Reads the active network through ConnectivityManager to report whether one is connected and what
 * its type name is.
 */
package com.zennorel.android.sdk.utils.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {
    private NetworkUtils() {
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as having no network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** "wifi", "mobile", ... or "unknown" while offline. */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that exists but is not connected also gives "unknown"; the type name is
        // lowercased, so "WIFI" becomes "wifi".
        return info != null && info.isConnected() ? String.valueOf(info.getTypeName()).toLowerCase() : "unknown";
    }
}
