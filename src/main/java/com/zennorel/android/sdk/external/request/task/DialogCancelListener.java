/*
 * Cancels its DataRequestTask when the progress dialog is cancelled, for example by the back
 * button, so the request stops along with the dialog.
 */
package com.zennorel.android.sdk.external.request.task;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
    private final DataRequestTask task;

    DialogCancelListener(final DataRequestTask task) {
        this.task = task;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        task.cancelTask();
    }
}
