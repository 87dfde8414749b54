/*
 * Parsed banner or interstitial config answer: a sid and the list of networks, both filled by
 * parseObject.
 */
package com.zennorel.android.sdk.beans;

import java.util.List;

public class Response {
    private String sid;
    private List<Network> network;

    public String getSid() {
        return sid;
    }

    public List<Network> getNetwork() {
        return network;
    }
}
