/*
 * Public banner entry point in which each method forwards to one BannerControl created from the
 * activity, app key and ad id. The listener setter wraps the public IAwSclothListener in an
 * internal BannerListener and passes each event on under its public name.
 */
package com.zennorel.android.sdk.publish;

import android.app.Activity;
import android.view.ViewGroup;

import com.zennorel.android.sdk.banner.BannerControl;
import com.zennorel.android.sdk.banner.callback.BannerListener;
import com.zennorel.android.sdk.publish.enumbean.LayerErrorCode;
import com.zennorel.android.sdk.publish.enumbean.ViewSize;
import com.zennorel.android.sdk.publish.listener.IAwSclothListener;

/**
 * A banner slot: set its container and listener, request it, and pass on the activity's
 * onResume, onPause and onDestroy.
 */
public final class Scloth {
    private final BannerControl control;

    public Scloth(Activity activity, String appKey, String adId) {
        control = new BannerControl(activity, appKey, adId);
    }

    public void setSclothContainer(ViewGroup container, ViewSize size) {
        control.attachContainer(container, size);
    }

    public void setSclothEventListener(final IAwSclothListener listener) {
        // Each call hands the control a new wrapper around the given listener.
        control.setListener(new BannerListener() {
            @Override
            public void onLayerPrepared(ViewGroup container) {
                listener.onSclothPrepared();
            }

            @Override
            public void onLayerFailed(LayerErrorCode errorCode) {
                listener.onSclothPreparedFailed(errorCode);
            }

            @Override
            public void onLayerExposure() {
                listener.onSclothExposure();
            }

            @Override
            public void onLayerClicked() {
                listener.onSclothClicked();
            }

            @Override
            public void onLayerClosed() {
                listener.onSclothClosed();
            }
        });
    }

    /**
     * Starts the control's request; results arrive through the wrapper installed by
     * setSclothEventListener.
     */
    public void requestAwScloth() {
        control.start();
    }

    public void onResume() {
        control.resume();
    }

    public void onPause() {
        control.pause();
    }

    public void onDestroy() {
        control.destroy();
    }
}
