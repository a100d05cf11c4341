/*
 * On click, closes the given dialog, then ends the unlock activity with result code 20, so the
 * caller that started it for a result receives that code.
 */
package com.solvanor.android.ui;

import android.app.Dialog;
import android.view.View;

class DialogDismissExitListener implements View.OnClickListener {
    final UnlockGesturePasswordActivity activity;
    private final Dialog dialog;

    DialogDismissExitListener(final UnlockGesturePasswordActivity activity,
        final Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.setResult(20);
        activity.finish();
    }
}
