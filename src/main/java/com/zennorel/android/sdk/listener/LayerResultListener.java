/*
 * Receives a layer's result text together with its error code.
 */
package com.zennorel.android.sdk.listener;

import com.zennorel.android.sdk.publish.enumbean.LayerErrorCode;

public interface LayerResultListener {
    void onResult(String result, LayerErrorCode errorCode);
}
