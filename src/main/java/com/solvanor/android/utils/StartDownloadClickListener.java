/*
 * Confirming an update prompt shows the download progress, clears a cancelled flag left by an
 * earlier cancel, and closes the prompt dialog.
 */
package com.solvanor.android.utils;

import android.app.AlertDialog;
import android.view.View;

class StartDownloadClickListener implements View.OnClickListener {
    private final AlertDialog dialog;
    final UpdateManager manager;

    StartDownloadClickListener(UpdateManager manager, AlertDialog dialog) {
        this.manager = manager;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.manager.showDownloadProgress();
        this.manager.cancelled = false;
        this.dialog.dismiss();
    }
}
