/*
 * Builds one adapter per registered provider id by reflection and hands the same adapter back on
 * later calls. Owners register class names first. obtain then reuses or creates the adapter and
 * binds it to the current provider and callback. clear drops only the instances, so the
 * registrations survive and the next obtain builds a new adapter.
 */
package com.zennorel.android.sdk.factory;

import android.app.Activity;

import com.zennorel.android.sdk.adapter.BaseLayer;
import com.zennorel.android.sdk.beans.AwProviderBean;
import com.zennorel.android.sdk.listener.AdapterCallback;
import com.zennorel.android.sdk.utils.AwLogger;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * Creates the adapter class registered for a provider id by reflection and keeps it for reuse; an
 * adapter that is not bundled gives null.
 */
public final class AdapterCache<T extends BaseLayer<?>> {
    private final Class<T> type;
    private final String tag;
    private final String kind;
    private final Map<Integer, String> classNames = new HashMap<Integer, String>();
    private final Map<Integer, T> adapters = new HashMap<Integer, T>();

    /** kind names the adapters in the log: banner, interstitial, splash. */
    public AdapterCache(Class<T> type, String tag, String kind) {
        this.type = type;
        this.tag = tag;
        this.kind = kind;
    }

    public void register(int providerId, String className) {
        classNames.put(providerId, className);
    }

    public T obtain(Activity activity, AwProviderBean provider, AdapterCallback callback) {
        T adapter = adapters.get(provider.getI());
        if (adapter == null) {
            // An unregistered id logs a warning and returns null on every call; nothing is cached
            // for it.
            String className = classNames.get(provider.getI());
            if (className == null) {
                AwLogger.logWarning(tag, "no " + kind + " adapter for provider " + provider.getI(), true);
                return null;
            }
            try {
                // The class needs a constructor taking exactly (Activity, AwProviderBean), and
                // setAccessible lets a protected one be used. Any failure returns null without
                // caching, so the next call tries again. That includes a class that type.cast
                // rejects.
                Constructor<?> constructor = Class.forName(className)
                        .getDeclaredConstructor(Activity.class, AwProviderBean.class);
                constructor.setAccessible(true);
                adapter = type.cast(constructor.newInstance(activity, provider));
            } catch (Exception e) {
                AwLogger.logException(tag, "create " + className, e, true);
                return null;
            }
            adapters.put(provider.getI(), adapter);
        }
        // This runs for cached adapters too, so every obtain passes its own provider and callback;
        // the Activity is used only when the adapter is first created.
        adapter.bind(provider, callback);
        return adapter;
    }

    public void clear() {
        adapters.clear();
    }
}
