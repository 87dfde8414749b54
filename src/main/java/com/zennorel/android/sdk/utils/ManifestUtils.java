/*
 * Checks at run time whether the host app declares AwClothEventService.
 */
package com.zennorel.android.sdk.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.zennorel.android.sdk.service.AwClothEventService;

public final class ManifestUtils {
    private ManifestUtils() {
    }

    /** True when the app's manifest declares the SDK's service. */
    public static boolean hasRequiredComponents(Context context) {
        try {
            // NameNotFoundException is the undeclared case and maps to false; other exceptions are
            // not caught here.
            context.getPackageManager().getServiceInfo(new ComponentName(context, AwClothEventService.class), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
