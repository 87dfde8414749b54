/*
 * Publisher-side events of one banner: a prepared container, a failure with its error code, and
 * then exposure, click and close.
 */
package com.zennorel.android.sdk.banner.callback;

import android.view.ViewGroup;

import com.zennorel.android.sdk.publish.enumbean.LayerErrorCode;

public interface BannerListener {
    void onLayerPrepared(ViewGroup container);

    void onLayerFailed(LayerErrorCode errorCode);

    void onLayerExposure();

    void onLayerClicked();

    void onLayerClosed();
}
