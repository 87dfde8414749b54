/*
 * Read-only entry of a config answer. parseObject fills it by field name, so the id comes from a
 * JSON key spelled exactly netowerkid.
 */
package com.zennorel.android.sdk.beans;

public class Network {
    private int netowerkid;
    private String key;
    private int timeout;

    public int getNetowerkid() {
        return netowerkid;
    }

    public String getKey() {
        return key;
    }

    public int getTimeout() {
        return timeout;
    }
}
