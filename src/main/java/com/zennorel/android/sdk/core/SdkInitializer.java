/*
 * Switches off HTTP keep-alive for the whole process, once, under a class lock.
 */
package com.zennorel.android.sdk.core;

/**
 * One-time setup of what the SDK's HTTP requests need: no pooled connections, so a request never
 * reuses a socket the server has already dropped.
 */
public final class SdkInitializer {
    private static boolean initialized = false;

    private SdkInitializer() {
    }

    public static synchronized void initialize() {
        if (!initialized) {
            // This is a process-wide system property, so it affects every HttpURLConnection in the
            // process, not only the SDK's.
            System.setProperty("http.keepAlive", "false");
            initialized = true;
        }
    }
}
