/*
 * When the upload progress dialog is dismissed, disables the activity's uploader if one is set; a
 * null uploader is skipped.
 */
package com.solvanor.android.ui.activation;

import android.content.DialogInterface;

import com.solvanor.android.dialog.UploadPercentCallback;

class VerifyDialogListener implements UploadPercentCallback {
    final ActivationVerifyActivity activity;

    VerifyDialogListener(ActivationVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismissed(DialogInterface dialog) {
        if (activity.uploader != null)
            activity.uploader.setEnabled(false);
    }
}
