/*
 * Process-wide registry of splash adapters with a single entry, provider id 1; its SplashLayer is
 * built by reflection on first obtainAdapter and reused until clearAdapters.
 */
package com.zennorel.android.sdk.manager;

import android.app.Activity;

import com.zennorel.android.sdk.adapter.SplashLayer;
import com.zennorel.android.sdk.beans.AwProviderBean;
import com.zennorel.android.sdk.factory.AdapterCache;
import com.zennorel.android.sdk.listener.AdapterCallback;

/** The splash adapters of the provider ids, created once and kept for reuse. */
public final class SplashAdapterManager {
    private static final SplashAdapterManager INSTANCE = new SplashAdapterManager();
    private final AdapterCache<SplashLayer> adapters =
            new AdapterCache<SplashLayer>(SplashLayer.class, "SplashAdapterManager", "splash");

    private SplashAdapterManager() {
        // Every other id, and a failed build of this class, gives callers null.
        adapters.register(1, "com.zennorel.android.sdk.adapter.bdc.BdcSplashAdapter");
    }

    public static SplashAdapterManager getInstance() {
        return INSTANCE;
    }

    public SplashLayer obtainAdapter(Activity activity, AwProviderBean provider, AdapterCallback callback) {
        return adapters.obtain(activity, provider, callback);
    }

    public void clearAdapters() {
        adapters.clear();
    }

    /**
     * Same as clearAdapters; the registration stays.
     */
    public void release() {
        clearAdapters();
    }
}
