/*
 * Singleton giving the last location known to the network provider, without requesting fresh
 * updates.
 */
package com.zennorel.android.sdk.utils.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public final class LocationProvider {
    private static final LocationProvider INSTANCE = new LocationProvider();

    public static LocationProvider getInstance() {
        return INSTANCE;
    }

    /**
     * The last known network location, or null without one or without the permission.
     */
    public final Location getLocation(Context context) {
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Returns a cached fix only, which may be stale; a SecurityException from a missing
            // permission, or a NullPointerException from a null LocationManager, is caught and
            // becomes null.
            return manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
