/*
 * Events an adapter reports to its control; exposure and failure also carry the provider, so the
 * control can tell which provider they came from.
 */
package com.zennorel.android.sdk.listener;

import com.zennorel.android.sdk.beans.AwProviderBean;
import com.zennorel.android.sdk.publish.enumbean.LayerErrorCode;

public interface AdapterCallback {
    void onLayerExposure(AwProviderBean provider);

    void onLayerPreparedFailed(AwProviderBean provider, LayerErrorCode errorCode);

    void onLayerPrepared();

    void onLayerClicked();

    void onLayerClosed();
}
