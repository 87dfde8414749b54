/*
 * Converts a banner size to pixels for the current screen.
 */
package com.zennorel.android.sdk.utils;

import android.app.Activity;

import com.zennorel.android.sdk.publish.enumbean.ViewSize;

public final class AwesomeLayerSizeCalculater {
    private AwesomeLayerSizeCalculater() {
    }

    /** {width, height} in px: 728x90 dp for SCLOTH_SIZE_728X90, else 320x50 dp. */
    public static int[] calculateLayerSize(Activity activity, ViewSize size) {
        float density = activity.getResources().getDisplayMetrics().density;
        int[] dp = size == ViewSize.SCLOTH_SIZE_728X90 ? new int[]{728, 90} : new int[]{320, 50};
        // Adding 0.5 rounds to the nearest pixel: at density 2.75, 320x50 dp gives 880x138 px,
        // because 137.5 + 0.5 truncates to 138.
        return new int[]{(int) (dp[0] * density + 0.5f), (int) (dp[1] * density + 0.5f)};
    }
}
