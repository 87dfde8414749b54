/*
 * Shared constants used across the app: the page size for paged queries, a pool of drawable
 * backgrounds for list items, string keys, and a per-channel lookup of publish date strings.
 * getLastPubDateByChannel reads the channel from the application singleton, looks it up in a
 * freshly built map, and falls back to fixed strings.
 */
package com.sz9091.android.ggphysics.config;

import android.content.Context;
import android.text.TextUtils;

import com.sz9091.android.ggphysics.BaseApplication;
import com.sz9091.android.ggphysics.R;
import com.sz9091.android.ggphysics.util.log.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class GlobalConstant {

    /**
     * Page size used by FavModelDao.getLimitStrByCurPage and by CategoryFragment's query, so page
     * n starts at offset 20 * (n - 1).
     */
    public static final int LIMIT = 20;// 每次请求个数


    /**
     * CategoryFragment picks one of these eight at random for each item it loads.
     */
    public static final int[] imgBgs = {
            R.drawable.ic_category_bg1,
            R.drawable.ic_category_bg2,
            R.drawable.ic_category_bg3,
            R.drawable.ic_category_bg4,
            R.drawable.ic_category_bg5,
            R.drawable.ic_category_bg6,
            R.drawable.ic_category_bg7,
            R.drawable.ic_category_bg8,
    };

    public static final String APP_LAUCHER_COUNT = "APP_LAUCHER_COUNT";
    public static final String IS_INSERT_POPUPED = "IS_INSERT_POPUPED";
    public static final String LAST_GET_APPVER_TIME = "LAST_GET_APPVER_TIME";
    public static final String LAST_GET_HOMERECOMMOND_TIME = "LAST_GET_HOMERECOMMOND_TIME";
    public static final String LAST_GET_HOMERECOMMOND_JSON = "LAST_GET_HOMERECOMMOND_JSON";

    /**
     * 24 * 60 * 60 * 1000 = 86400000.
     */
    public static final int ONE_DAY_INTERVERL = 86400000;//一天毫秒数


    public static final String ADBABA_APPID = "YOUR_ADBABA_APP_ID";
    public static final String ADBABA_SPLASH_ID = "YOUR_ADBABA_SPLASH_ID";
    public static final String ADBABA_BANNER_ID = "YOUR_ADBABA_BANNER_ID";

    public static final String ISGOTO_STARAPP="ISGOTO_STARAPP";
    public static final String ISONBACKGOTO_STARAPP="ISONBACKGOTO_STARAPP";//是否要在onbackpressed 的时候跳到
    public static final String ISNEED_SHOW_ADD="ISNEED_SHOW_ADD";//是否显示广告
    //渠道上架时间记录
    public static Map<String, String> getPubDateMap() {
        // A new map is built on every call, so a caller may change the result without affecting
        // later calls.
        Map<String, String> pubDateMap = new HashMap<>();
        pubDateMap.put("zhushou360", "2018-01-16 22:00:00");
        pubDateMap.put("myapp", "2018-01-16 22:00:00");
        pubDateMap.put("xiaomi", "2018-01-18 22:00:00");
        pubDateMap.put("wandoujia", "2018-01-18 22:00:00");
        pubDateMap.put("baidu", "2018-01-16 22:00:00");
        pubDateMap.put("huawei", "2018-01-18 22:00:00");
        return pubDateMap;
    }

    public static String getLastPubDateByChannel(Context context){
        String lastPubDate="2015-10-27 12:00:00";
        try {
            String channel=BaseApplication.getInstance().getChannel();
            // An empty channel keeps the first default; a non-empty channel that is not a key in
            // the map yields null.
            if (!TextUtils.isEmpty(channel)) {
                lastPubDate=getPubDateMap().get(channel);
            }
        } catch (Exception e) {
            LogUtil.e("jife", "getLastPubDateByChannel:"+e.toString());
            lastPubDate = "2015-09-16 12:00:00";
        }

        LogUtil.d("jife","lastPubDate:"+lastPubDate);

        return lastPubDate;
    }
    public static final String FONT_SEL_POS="FONT_SEL_POS";

}
