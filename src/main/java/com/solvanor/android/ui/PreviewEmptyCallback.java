/*
 * Dialog button callback that takes no action on click and leaves the preview state unchanged.
 */
package com.solvanor.android.ui;

import com.solvanor.android.dialog.ButtonClickCallback;

class PreviewEmptyCallback implements ButtonClickCallback {

    final PreviewActivity activity;

    PreviewEmptyCallback(final PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClicked() {

    }

}
