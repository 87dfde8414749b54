/*
 * Single method that ConfigRequest calls after each answer, with a parsed Response or null.
 */
package com.zennorel.android.sdk.config;

import com.zennorel.android.sdk.beans.Response;

/** Hears the banner/interstitial config: the parsed answer, or null when there is none. */
public interface ConfigResponseCallback {
    void onResponse(Response response);
}
