/*
 * When the dialog it is attached to is cancelled, dismisses it and sets the manager's cancelled
 * flag, which ApkDownloader checks after each written chunk.
 */
package com.solvanor.android.utils;

import android.content.DialogInterface;

class UpdateCancelListener implements DialogInterface.OnCancelListener {
    final UpdateManager manager;

    UpdateCancelListener(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        this.manager.cancelled = true;
    }
}
