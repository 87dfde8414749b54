/*
 * Small stateless helpers that check the external storage state, test a URL for a scheme, compare
 * the current time with a formatted date string, and read the channel value from the app's
 * manifest meta-data. The date and channel helpers catch their own parse and lookup failures and
 * return a fallback value instead of throwing.
 */
package com.sz9091.android.ggphysics.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.sz9091.android.ggphysics.util.log.LogUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 公共方法类
 */
public class CommonUtil {


    /**
     * 判断是否有sdcard
     *
     * @return true：sdcard存在，false：sdcard不存在
     */
    public static boolean hasSDCard() {
        String status = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts. A read-only mount or any other state returns false.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 判断当前url是否包含 http://
     *
     * @return true：http://，false：不存在
     */
    public static boolean checkHasHttpPrefix(String imageUrl) {
        if (imageUrl.contains("http://")) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 判断现在时间是否在制定时间以后
     */
    public static boolean isAfterTargetDate(String targetDate) {
        LogUtil.d("jife", "==isAfterTargetDate=targetDate:=====" + targetDate);
        Calendar c_now = Calendar.getInstance();
        Calendar c_spec = Calendar.getInstance();
        try {
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // If parsing fails, the exception is ignored and c_spec keeps the time it was created
            // with, which is no earlier than c_now, so the method returns false.
            c_spec.setTime(format.parse(targetDate));

        } catch (Exception e) {
        }
        if (c_now.after(c_spec)) {
            LogUtil.d("jife", "===在这之后=====");
            return true;
        } else {
            LogUtil.d("jife", "===在这之前=====");
            return false;
        }
    }


    /**
     * 获取渠道id
     */
    public static String getChannel(Context context) {
        String myUmengChannelValue = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            // A missing meta-data bundle makes the next call throw, and the catch then leaves the
            // empty default in place.
            Bundle metaData = appInfo.metaData;
            String UMENG_APPKEY = metaData.getString("UMENG_APPKEY");
            LogUtil.e("jife", " ===getChannel===UMENG_APPKEY == " + UMENG_APPKEY);

            String UMENG_CHANNEL = metaData.getString("UMENG_CHANNEL");
            LogUtil.e("jife", " ===getChannel===umeng_channel == " + UMENG_CHANNEL);
            // An absent or empty channel entry leaves the result as an empty string.
            if (!TextUtils.isEmpty(UMENG_CHANNEL)) {
                myUmengChannelValue = UMENG_CHANNEL;
            }

        } catch (Exception e) {
            LogUtil.e("jife", "==checkIsSamsung=" + e.getMessage() + e.toString());
        }

        return myUmengChannelValue;
    }

}
