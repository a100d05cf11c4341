/*
 * Used for the back-to-last dialog in ExitRemindActivity: confirming dismisses the dialog and
 * calls the activity's initViews, while cancelling only dismisses it.
 */
package com.solvanor.android.ui;

import android.app.AlertDialog;

class ContinueDialogCallback implements DialogCallback {
    final ExitRemindActivity activity;

    ContinueDialogCallback(final ExitRemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(AlertDialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
        activity.initViews();
    }

    @Override
    public void onCancel(AlertDialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
