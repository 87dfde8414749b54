/*
 * Bmob row describing a published release. BaseActivity filters it by the appname and channel
 * columns and reads version and apkUrl.
 */
package com.sz9091.android.ggphysics.model;

import cn.bmob.v3.BmobObject;

/**
 * 应用配置表：版本、渠道、应用名、上架时间、安装包地址
 */
public class AppConfig extends BmobObject {
    String version;
    String channel;
    String appname;
    String pubDate;
    String apkUrl;

    public String getVersion() {
        return version;
    }

    public String getPubDate() {
        return pubDate;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    @Override
    public String toString() {
        // Prints every field for logging, including those without getters.
        return "AppConfig [version=" + version + ", channel=" + channel + ", appname=" + appname
                + ", pubDate=" + pubDate + ", apkUrl=" + apkUrl + "]";
    }
}
