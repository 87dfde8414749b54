/*
 * Single callback for the splash config. ConfigManager calls it with null at once when a splash
 * request fails.
 */
package com.zennorel.android.sdk.config;

import com.zennorel.android.sdk.beans.AwResultBean;

/** Hears the splash config: the decoded result, or null when there is none. */
public interface ConfigCallback {
    void onResult(AwResultBean bean);
}
