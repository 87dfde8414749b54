package com.zennorel.android.sdk.manager;

import android.app.Activity;

import com.zennorel.android.sdk.adapter.LayerAdapter;
import com.zennorel.android.sdk.beans.AwProviderBean;
import com.zennorel.android.sdk.listener.AdapterCallback;
import com.zennorel.android.sdk.utils.AwLogger;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * Creates the interstitial adapter class of a provider id by reflection and keeps it for reuse;
 * an adapter that is not bundled gives null.
 */
public final class AdapterManager {
    private static final String TAG = "AdapterManager";
    private static final AdapterManager INSTANCE = new AdapterManager();
    private static final Map<Integer, String> ADAPTERS = new HashMap<Integer, String>();

    static {
        ADAPTERS.put(3, "com.zennorel.android.sdk.inmobi.InmobiInterstitialLayer");
        ADAPTERS.put(4, "com.zennorel.android.sdk.smaato.SmaatoInterstitialAdapter");
    }

    private final Map<Integer, LayerAdapter> adapters = new HashMap<Integer, LayerAdapter>();

    private AdapterManager() {
    }

    public static AdapterManager getInstance() {
        return INSTANCE;
    }

    public LayerAdapter obtainAdapter(Activity activity, AwProviderBean provider, AdapterCallback callback) {
        LayerAdapter adapter = adapters.get(provider.getI());
        if (adapter == null) {
            String className = ADAPTERS.get(provider.getI());
            if (className == null) {
                AwLogger.logWarning(TAG, "no interstitial adapter for provider " + provider.getI(), true);
                return null;
            }
            try {
                Constructor<?> constructor = Class.forName(className)
                        .getDeclaredConstructor(Activity.class, AwProviderBean.class);
                constructor.setAccessible(true);
                adapter = (LayerAdapter) constructor.newInstance(activity, provider);
            } catch (Exception e) {
                AwLogger.logException(TAG, "create " + className, e, true);
                return null;
            }
            adapters.put(provider.getI(), adapter);
        }
        adapter.bind(provider, callback);
        return adapter;
    }

    public void clearCachedAdapters() {
        adapters.clear();
    }

    public void release() {
        clearCachedAdapters();
    }
}
