/*
 * Base of a splash adapter. prepareSplashLayer reopens the round, then runs the subclass's init
 * and then its load into the given container, in that order.
 */
package com.zennorel.android.sdk.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;

import com.zennorel.android.sdk.beans.AwProviderBean;
import com.zennorel.android.sdk.splash.SplashControl;

/** What SplashControl drives of a splash adapter. */
public abstract class SplashLayer extends BaseLayer<SplashControl> {

    protected SplashLayer(Activity activity, AwProviderBean provider) {
        super(activity, provider);
    }

    public final void prepareSplashLayer(Handler handler, String trackerId, String appId, String slotId,
            ViewGroup container) {
        roundFinished = false;
        // init runs before every load, not only the first. The handler and the id arguments are
        // not passed on to the subclass.
        init();
        onPrepareSplashLayer(container);
    }

    protected abstract void init();

    protected abstract void onPrepareSplashLayer(ViewGroup container);
}
