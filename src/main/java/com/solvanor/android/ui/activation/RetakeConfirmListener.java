/*
 * Upload-failed dialog callback. It closes the dialog, empties the queued photos, calls
 * clearPhotoViews and posts message 5 so the handler turns the frame red and resets state.
 */
package com.solvanor.android.ui.activation;

import com.solvanor.android.dialog.ButtonClickCallback;

class RetakeConfirmListener implements ButtonClickCallback {
    final ActivationPhotographActivity activity;

    RetakeConfirmListener(ActivationPhotographActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClicked() {
        activity.uploadFailedDialog.dismiss();
        // The queue may not exist yet, hence the null check.
        if (activity.queuedPhotos != null) {
            activity.queuedPhotos.clear();
        }
        activity.clearPhotoViews();
        activity.handler.obtainMessage(5).sendToTarget();
    }
}
