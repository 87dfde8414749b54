/*
 * Receives the host activity's pause, resume and destroy events.
 */
package com.zennorel.android.sdk.listener;

public interface MAwActivityLifecycleListener {
    void onActivityPause();

    void onActivityResume();

    void onActivityDestroy();
}
