/*
 * Callback that receives a request's data and its message as two strings.
 */
package com.zennorel.android.sdk.external.request.task;

public interface ResultCallback {
    void onResponse(String data, String msg);
}
