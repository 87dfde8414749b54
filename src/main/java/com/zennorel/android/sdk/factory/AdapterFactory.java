package com.zennorel.android.sdk.factory;

import android.app.Activity;

import com.zennorel.android.sdk.beans.AwProviderBean;
import com.zennorel.android.sdk.layer.SclothLayer;
import com.zennorel.android.sdk.listener.AdapterCallback;
import com.zennorel.android.sdk.utils.AwLogger;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * Creates the banner adapter class of a provider id by reflection and keeps it for reuse; an
 * adapter that is not bundled gives null.
 */
public final class AdapterFactory {
    private static final String TAG = "AdapterFactory";
    private static final AdapterFactory INSTANCE = new AdapterFactory();
    private static final Map<Integer, String> ADAPTERS = new HashMap<Integer, String>();

    static {
        ADAPTERS.put(1, "com.zennorel.android.sdk.adapter.bdc.BdcSclothAdapter");
        ADAPTERS.put(3, "com.zennorel.android.sdk.inmobi.InmobiBannerLayer");
        ADAPTERS.put(4, "com.zennorel.android.sdk.smaato.SmaatoBannerAdapter");
        ADAPTERS.put(5, "com.zennorel.android.sdk.webview.layer.BannerLayer");
    }

    private final Map<Integer, SclothLayer> adapters = new HashMap<Integer, SclothLayer>();

    private AdapterFactory() {
    }

    public static AdapterFactory getInstance() {
        return INSTANCE;
    }

    public SclothLayer obtainSclothAdapter(Activity activity, AwProviderBean provider, AdapterCallback callback) {
        SclothLayer adapter = adapters.get(provider.getI());
        if (adapter == null) {
            String className = ADAPTERS.get(provider.getI());
            if (className == null) {
                AwLogger.logWarning(TAG, "no banner adapter for provider " + provider.getI(), true);
                return null;
            }
            try {
                Constructor<?> constructor = Class.forName(className)
                        .getDeclaredConstructor(Activity.class, AwProviderBean.class);
                constructor.setAccessible(true);
                adapter = (SclothLayer) constructor.newInstance(activity, provider);
            } catch (Exception e) {
                AwLogger.logException(TAG, "create " + className, e, true);
                return null;
            }
            adapters.put(provider.getI(), adapter);
        }
        adapter.bind(provider, callback);
        return adapter;
    }

    public void clearAdapters() {
        adapters.clear();
    }

    public void release() {
        clearAdapters();
    }
}
