/*
 * Unconditional wrappers over Log.d and Log.i; unlike AwLogger, there is no switch to silence
 * them.
 */
package com.zennorel.android.sdk.utils.io;

import android.util.Log;

/** Adapter-side debug log. */
public final class AwesomeDebug {
    private AwesomeDebug() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
