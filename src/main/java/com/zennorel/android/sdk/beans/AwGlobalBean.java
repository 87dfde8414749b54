/*
 * Per-load settings carried by each provider bean. canManualCancel answers from whether a config
 * result was given.
 */
package com.zennorel.android.sdk.beans;

public class AwGlobalBean {
    private final AwResultBean resultBean;

    public AwGlobalBean(String appId, String channelId, String versionName) {
        // This constructor passes a null result, so a bean built with it answers false to
        // canManualCancel.
        this(null, appId, "", channelId, versionName);
    }

    public AwGlobalBean(AwResultBean resultBean, String appId, String slotId, String channelId, String versionName) {
        this.resultBean = resultBean;
    }

    /** Only a layer started from a splash config may be skipped by hand. */
    public boolean canManualCancel() {
        return resultBean != null;
    }
}
