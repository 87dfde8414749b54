/*
 * Thin static wrappers that pass tag and message straight to android.util.Log at error and debug
 * level.
 */
package com.sz9091.android.ggphysics.util.log;

import android.util.Log;

/**
 * 日志工具类
 */
public class LogUtil {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
