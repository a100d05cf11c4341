/*
 * Dialog button callback that finishes PreviewActivity, ending the preview screen without any
 * other state change.
 */
package com.solvanor.android.ui;

import com.solvanor.android.dialog.ButtonClickCallback;

class ExitPreviewCallback implements ButtonClickCallback {

    final PreviewActivity activity;

    ExitPreviewCallback(final PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClicked() {
        activity.finish();
    }

}
