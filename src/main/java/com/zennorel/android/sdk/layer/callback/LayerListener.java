/*
 * Events a layer reports back: prepared, failed with an error code, exposure, click and close.
 */
package com.zennorel.android.sdk.layer.callback;

import com.zennorel.android.sdk.publish.enumbean.LayerErrorCode;

public interface LayerListener {
    void onLayerPrepared();

    void onLayerPreparedFailed(LayerErrorCode errorCode);

    void onLayerExposure();

    void onLayerClicked();

    void onLayerClosed();
}
