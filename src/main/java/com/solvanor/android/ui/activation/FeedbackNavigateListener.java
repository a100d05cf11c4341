/*
 * Dialog button callback that posts message 6 to the photograph activity's handler, which
 * PhotographHandler maps to opening FeedBackActicity, and then closes the dialog.
 */
package com.solvanor.android.ui.activation;

import android.os.Message;

import com.solvanor.android.dialog.ButtonClickCallback;

class FeedbackNavigateListener implements ButtonClickCallback {
    final ActivationPhotographActivity activity;

    FeedbackNavigateListener(ActivationPhotographActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClicked() {
        Message.obtain(activity.handler, 6).sendToTarget();
        activity.noPhotoSizeDialog.dismiss();
    }
}
