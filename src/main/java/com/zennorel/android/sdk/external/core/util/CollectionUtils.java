/*
 * Null-safe emptiness checks, plus device facts for requests: ids cached by prepare, the SIM
 * operator, the language and a network code. getMacAddress and getAndroidId read the cached fields
 * directly, so prepare has to run before them. getImei turns a missing value into "". The ids are
 * read once per process.
 */
package com.zennorel.android.sdk.external.core.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.zennorel.android.sdk.utils.device.NetworkUtils;

import java.util.Collection;
import java.util.Locale;
import java.util.Map;

public final class CollectionUtils {
    private static String imei;
    private static String macAddress;
    private static String androidId;

    private CollectionUtils() {
    }

    public static boolean isNotEmpty(String value) {
        return value != null && value.length() > 0;
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return map != null && !map.isEmpty();
    }

    /** Reads the device's ids once; the getters below hand them out ("" where not readable). */
    public static synchronized void prepare(Context context) {
        // androidId is assigned last and is never null after prepare, so it marks the cache as
        // filled. The method is synchronized, so two threads cannot both read the ids.
        if (androidId != null) {
            return;
        }
        try {
            // A missing permission or service surfaces as a runtime exception and leaves "".
            // getDeviceId may also return null, which getImei maps to "".
            imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (RuntimeException e) {
            imei = "";
        }
        try {
            // The MAC address is read through the application context, and any runtime failure
            // stores "".
            macAddress = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                    .getConnectionInfo().getMacAddress();
        } catch (RuntimeException e) {
            macAddress = "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        androidId = id == null ? "" : id;
    }

    public static String getImei(Context context) {
        return imei == null ? "" : imei;
    }

    public static String getMacAddress(Context context) {
        // Returns the cached value as is, which is null before prepare has run. getAndroidId
        // behaves the same way.
        return macAddress;
    }

    public static String getAndroidId(Context context) {
        return androidId;
    }

    /** The SIM's operator (MCC and MNC), "" without one. */
    public static String getSimInfo(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** 0 offline, 1 wifi, 2 mobile, 3 other. */
    public static int getNetworkCode(Context context) {
        String type = NetworkUtils.getNetworkType(context);
        // For example, "wifi" gives 1. Any type other than "unknown", "wifi" or "mobile" gives 3.
        return "unknown".equals(type) ? 0 : "wifi".equals(type) ? 1 : "mobile".equals(type) ? 2 : 3;
    }
}
