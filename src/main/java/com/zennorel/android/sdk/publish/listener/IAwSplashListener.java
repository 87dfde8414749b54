/*
 * Public splash events; SplashAdapterCallback forwards prepared, exposure, click and close to
 * them.
 */
package com.zennorel.android.sdk.publish.listener;

import com.zennorel.android.sdk.publish.enumbean.LayerErrorCode;

public interface IAwSplashListener {
    void onSplashPrepared();

    void onSplashPreparedFailed(LayerErrorCode errorCode);

    void onSplashExposure();

    void onSplashClicked();

    void onSplashClosed();
}
