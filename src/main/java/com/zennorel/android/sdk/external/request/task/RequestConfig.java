/*
 * Fixed answers that a DataRequestTask reads for its settings. Each getter returns a constant, so
 * changing one changes every request.
 */
package com.zennorel.android.sdk.external.request.task;

/** Defaults of a DataRequestTask: one request per task, no progress dialog. */
public final class RequestConfig {
    private RequestConfig() {
    }

    public static boolean isSingleMode() {
        return true;
    }

    public static boolean isShowProgress() {
        return false;
    }

    public static boolean isCancelable() {
        return true;
    }

    public static boolean isCancelListenerEnabled() {
        return true;
    }
}
