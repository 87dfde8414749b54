/*
 * Process-wide registry of banner adapters that maps provider ids 1, 3, 4 and 5 to their
 * SclothLayer classes; each adapter is built on first request and reused through the shared
 * AdapterCache.
 */
package com.zennorel.android.sdk.factory;

import android.app.Activity;

import com.zennorel.android.sdk.beans.AwProviderBean;
import com.zennorel.android.sdk.layer.SclothLayer;
import com.zennorel.android.sdk.listener.AdapterCallback;

/** The banner adapters of the provider ids, created once and kept for reuse. */
public final class AdapterFactory {
    private static final AdapterFactory INSTANCE = new AdapterFactory();
    private final AdapterCache<SclothLayer> adapters =
            new AdapterCache<SclothLayer>(SclothLayer.class, "AdapterFactory", "banner");

    /**
     * Id 2 has no banner adapter, so obtainSclothAdapter returns null for it, as it does for any
     * registered class that fails to load.
     */
    private AdapterFactory() {
        adapters.register(1, "com.zennorel.android.sdk.adapter.bdc.BdcSclothAdapter");
        adapters.register(3, "com.zennorel.android.sdk.inmobi.InmobiBannerLayer");
        adapters.register(4, "com.zennorel.android.sdk.smaato.SmaatoBannerAdapter");
        adapters.register(5, "com.zennorel.android.sdk.webview.layer.BannerLayer");
    }

    public static AdapterFactory getInstance() {
        return INSTANCE;
    }

    public SclothLayer obtainSclothAdapter(Activity activity, AwProviderBean provider, AdapterCallback callback) {
        return adapters.obtain(activity, provider, callback);
    }

    public void clearAdapters() {
        adapters.clear();
    }

    /**
     * Same effect as clearAdapters: the registrations stay and the instances are dropped.
     */
    public void release() {
        clearAdapters();
    }
}
