package com.solvanor.android.ui;

import com.solvanor.android.dialog.ButtonClickCallback;

/**
 * Dialog button that clears helpShowing and enables the preview again.
 */
class ResetPreviewCallback implements ButtonClickCallback {

    final PreviewActivity activity;

    ResetPreviewCallback(final PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClicked() {
        activity.helpShowing = false;
        activity.setEnabled(true);
    }

}
