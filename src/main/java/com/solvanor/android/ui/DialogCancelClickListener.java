/*
 * Forwards a click on a dialog's cancel view to the callback's onCancel. It passes the dialog it
 * was built with, so the callback can dismiss it; with a null callback the click does nothing.
 */
package com.solvanor.android.ui;

import android.app.AlertDialog;
import android.view.View;

class DialogCancelClickListener implements View.OnClickListener {
    final ExitRemindActivity activity;
    private final DialogCallback listener;
    private final AlertDialog dialog;

    DialogCancelClickListener(final ExitRemindActivity activity, final DialogCallback listener,
        final AlertDialog dialog) {
        this.activity = activity;
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onCancel(dialog);
        }
    }
}
