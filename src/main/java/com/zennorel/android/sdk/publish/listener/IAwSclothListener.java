/*
 * Public banner events, which Scloth feeds from the internal banner listener.
 */
package com.zennorel.android.sdk.publish.listener;

import com.zennorel.android.sdk.publish.enumbean.LayerErrorCode;

public interface IAwSclothListener {
    void onSclothPrepared();

    void onSclothPreparedFailed(LayerErrorCode errorCode);

    void onSclothExposure();

    void onSclothClicked();

    void onSclothClosed();
}
