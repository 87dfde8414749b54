/*
 * Reads the installed version name from the package manager.
 */
package com.sz9091.android.ggphysics.util;

import android.content.Context;

/**
 * 系统信息工具类
 */
public class SysUtil {

    /**
     * 获取当前版本名称
     */
    public static String getVerName(Context context) {
        String verName = "";
        try {
            // Any exception is swallowed, leaving the initial value as the result.
            verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        return verName;
    }
}
