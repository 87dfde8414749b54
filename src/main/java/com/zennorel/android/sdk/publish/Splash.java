/*
 * Public splash entry point in which every method forwards to one SplashControl built from the
 * activity, app key and ad id; the IAwSplashListener is passed through unwrapped.
 */
package com.zennorel.android.sdk.publish;

import android.app.Activity;
import android.view.ViewGroup;

import com.zennorel.android.sdk.publish.listener.IAwSplashListener;
import com.zennorel.android.sdk.splash.SplashControl;

/**
 * A splash slot: set its container and listener, then request it.
 */
public final class Splash {
    private final SplashControl control;

    public Splash(Activity activity, String appKey, String adId) {
        control = new SplashControl(activity, appKey, adId);
    }

    public void setSplashContainer(ViewGroup container) {
        control.setContainer(container);
    }

    public void setSplashEventListener(IAwSplashListener listener) {
        control.setSplashListener(listener);
    }

    /**
     * Starts the control's request; events reach the listener set through setSplashEventListener.
     */
    public void requestAwSplash() {
        control.start();
    }
}
