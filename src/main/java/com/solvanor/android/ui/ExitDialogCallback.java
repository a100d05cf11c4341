/*
 * Used by ExitRemindActivity for the back key: confirming dismisses the dialog and finishes the
 * activity, while cancelling only dismisses the dialog and the activity stays.
 */
package com.solvanor.android.ui;

import android.app.AlertDialog;

class ExitDialogCallback implements DialogCallback {
    final ExitRemindActivity activity;

    ExitDialogCallback(final ExitRemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(AlertDialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
        activity.finish();
    }

    @Override
    public void onCancel(AlertDialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
