package com.zennorel.android.sdk.manager;

import android.app.Activity;

import com.zennorel.android.sdk.adapter.SplashLayer;
import com.zennorel.android.sdk.beans.AwProviderBean;
import com.zennorel.android.sdk.listener.AdapterCallback;
import com.zennorel.android.sdk.utils.AwLogger;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * Creates the splash adapter class of a provider id by reflection and keeps it for reuse; an
 * adapter that is not bundled gives null.
 */
public final class AdapterManager2 {
    private static final String TAG = "AdapterManager2";
    private static final AdapterManager2 INSTANCE = new AdapterManager2();
    private static final Map<Integer, String> ADAPTERS = new HashMap<Integer, String>();

    static {
        ADAPTERS.put(1, "com.zennorel.android.sdk.adapter.bdc.BdcSplashAdapter");
    }

    private final Map<Integer, SplashLayer> adapters = new HashMap<Integer, SplashLayer>();

    private AdapterManager2() {
    }

    public static AdapterManager2 getInstance() {
        return INSTANCE;
    }

    public SplashLayer obtainAdapter(Activity activity, AwProviderBean provider, AdapterCallback callback) {
        SplashLayer adapter = adapters.get(provider.getI());
        if (adapter == null) {
            String className = ADAPTERS.get(provider.getI());
            if (className == null) {
                AwLogger.logWarning(TAG, "no splash adapter for provider " + provider.getI(), true);
                return null;
            }
            try {
                Constructor<?> constructor = Class.forName(className)
                        .getDeclaredConstructor(Activity.class, AwProviderBean.class);
                constructor.setAccessible(true);
                adapter = (SplashLayer) constructor.newInstance(activity, provider);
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
