/*
 * Process-wide registry of interstitial adapters that maps provider ids 3 and 4 to their
 * LayerAdapter classes; each is built on first obtainAdapter and reused through the shared
 * AdapterCache until clearCachedAdapters.
 */
package com.zennorel.android.sdk.manager;

import android.app.Activity;

import com.zennorel.android.sdk.adapter.LayerAdapter;
import com.zennorel.android.sdk.beans.AwProviderBean;
import com.zennorel.android.sdk.factory.AdapterCache;
import com.zennorel.android.sdk.listener.AdapterCallback;

/** The interstitial adapters of the provider ids, created once and kept for reuse. */
public final class AdapterManager {
    private static final AdapterManager INSTANCE = new AdapterManager();
    private final AdapterCache<LayerAdapter> adapters =
            new AdapterCache<LayerAdapter>(LayerAdapter.class, "AdapterManager", "interstitial");

    /**
     * Only ids 3 and 4 are registered, so any other id logs a warning and yields null.
     */
    private AdapterManager() {
        adapters.register(3, "com.zennorel.android.sdk.inmobi.InmobiInterstitialLayer");
        adapters.register(4, "com.zennorel.android.sdk.smaato.SmaatoInterstitialAdapter");
    }

    public static AdapterManager getInstance() {
        return INSTANCE;
    }

    public LayerAdapter obtainAdapter(Activity activity, AwProviderBean provider, AdapterCallback callback) {
        return adapters.obtain(activity, provider, callback);
    }

    public void clearCachedAdapters() {
        adapters.clear();
    }

    /**
     * Equivalent to clearCachedAdapters; the id registrations remain.
     */
    public void release() {
        clearCachedAdapters();
    }
}
