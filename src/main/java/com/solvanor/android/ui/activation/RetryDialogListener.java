/*
 * No-photo-size dialog callback. It closes the dialog and posts message 5, so PhotographHandler
 * marks the frame red and calls resetState.
 */
package com.solvanor.android.ui.activation;

import com.solvanor.android.dialog.ButtonClickCallback;

class RetryDialogListener implements ButtonClickCallback {
    final ActivationPhotographActivity activity;

    RetryDialogListener(ActivationPhotographActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClicked() {
        activity.noPhotoSizeDialog.dismiss();
        activity.handler.obtainMessage(5).sendToTarget();
    }
}
