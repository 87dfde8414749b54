/*
 * Tells tablets from phones by the screen layout size class.
 */
package com.zennorel.android.sdk.utils.device;

import android.app.Activity;
import android.content.res.Configuration;

public final class WindowSizeUtils {
    private WindowSizeUtils() {
    }

    public static boolean isTablet(Activity activity) {
        // The mask leaves only the size bucket: LARGE and XLARGE count as tablet, while SMALL and
        // NORMAL do not.
        return (activity.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
