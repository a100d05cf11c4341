package com.solvanor.android.ui;

import com.solvanor.android.dialog.ButtonClickCallback;

/**
 * Dialog button that clears finished and enables the preview again.
 */
class ResetPreviewCallback implements ButtonClickCallback {

    final PreviewActivity activity;

    ResetPreviewCallback(final PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClicked() {
        activity.finished = false;
        activity.setEnabled(true);
    }

}
