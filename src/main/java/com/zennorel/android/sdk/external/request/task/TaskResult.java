/*
 * Immutable outcome of a request task, holding a status code, the data and a message; only this
 * package can build one, and others read it through getters.
 */
package com.zennorel.android.sdk.external.request.task;

public final class TaskResult {
    private final int status;
    private final String data;
    private final String message;

    TaskResult(final int status, final String data, final String message) {
        this.status = status;
        this.data = data;
        this.message = message;
    }

    public final int getStatus() {
        return status;
    }

    public final String getData() {
        return data;
    }

    public final String getMessage() {
        return message;
    }
}
