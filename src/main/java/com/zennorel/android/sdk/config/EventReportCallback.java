/*
 * Logs the outcome of one statistics report. It logs success only when the body is JSON whose code
 * is 0; otherwise it logs an error with the transport message.
 */
package com.zennorel.android.sdk.config;

import com.zennorel.android.sdk.external.request.task.ResultCallback;
import com.zennorel.android.sdk.utils.AwLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the statistics server's answer to one report of {@code size} provider results.
 */
final class EventReportCallback implements ResultCallback {
    /**
     * Count of results sent, used only in the success log line.
     */
    private final int size;

    EventReportCallback(EventReporter reporter, int size) {
        this.size = size;
    }

    @Override
    public final void onResponse(String data, String msg) {
        try {
            // A null body and a non-zero code fall through to the failure log. A missing code key
            // gets there too, after the exception is logged.
            if (data != null && new JSONObject(data).getInt("code") == 0) {
                AwLogger.logResult("EventRequest", "report success, results " + size, true);
                return;
            }
        } catch (JSONException e) {
            AwLogger.logException("EventRequest", "", e, true);
        }
        AwLogger.logError("EventRequest", "report failed " + msg, true);
    }
}
