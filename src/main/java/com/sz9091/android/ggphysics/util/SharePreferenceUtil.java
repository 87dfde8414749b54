/*
 * Static getters and setters for booleans, longs and strings in one private preferences file, used
 * for launch counts, flags and timestamps.
 */
package com.sz9091.android.ggphysics.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取工具类
 */
public class SharePreferenceUtil {

    /**
     * Every key of every helper lives in this single file, so keys must be unique across types:
     * reading a key stored under another type throws ClassCastException.
     */
    private static final String SP_NAME = "ggphysics_sp";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void saveBooleanDataToSharePreference(Context context, String key, boolean value) {
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // read right after this sees the new value.
        getSp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBooleanDataByKey(Context context, String key, boolean defaultValue) {
        return getSp(context).getBoolean(key, defaultValue);
    }

    public static void saveLongDataToSharePreference(Context context, String key, long value) {
        getSp(context).edit().putLong(key, value).apply();
    }

    public static long getLongDataByKey(Context context, String key, long defaultValue) {
        return getSp(context).getLong(key, defaultValue);
    }

    public static void saveStringDataToSharePreference(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).apply();
    }

    public static String getStringDataByKey(Context context, String key, String defaultValue) {
        return getSp(context).getString(key, defaultValue);
    }
}
