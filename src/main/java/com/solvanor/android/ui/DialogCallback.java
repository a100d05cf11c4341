/*
 * Receives a dialog's confirm or cancel choice together with that dialog.
 */
package com.solvanor.android.ui;

import android.app.AlertDialog;

public interface DialogCallback {
    void onConfirm(AlertDialog dialog);

    void onCancel(AlertDialog dialog);
}
