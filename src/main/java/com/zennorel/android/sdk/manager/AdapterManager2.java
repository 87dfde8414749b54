package com.zennorel.android.sdk.manager;

import android.app.Activity;

import com.zennorel.android.sdk.adapter.SplashLayer;
import com.zennorel.android.sdk.beans.AwProviderBean;
import com.zennorel.android.sdk.factory.AdapterCache;
import com.zennorel.android.sdk.listener.AdapterCallback;

/** The splash adapters of the provider ids, created once and kept for reuse. */
public final class AdapterManager2 {
    private static final AdapterManager2 INSTANCE = new AdapterManager2();
    private final AdapterCache<SplashLayer> adapters =
            new AdapterCache<SplashLayer>(SplashLayer.class, "AdapterManager2", "splash");

    private AdapterManager2() {
        adapters.register(1, "com.zennorel.android.sdk.adapter.bdc.BdcSplashAdapter");
    }

    public static AdapterManager2 getInstance() {
        return INSTANCE;
    }

    public SplashLayer obtainAdapter(Activity activity, AwProviderBean provider, AdapterCallback callback) {
        return adapters.obtain(activity, provider, callback);
    }

    public void clearAdapters() {
        adapters.clear();
    }

    public void release() {
        clearAdapters();
    }
}
