/*
 * Opens the unlock activity's verify dialog, the same dialog that UnlockGestureListener shows
 * after a fifth wrong gesture in MODIFY mode.
 */
package com.solvanor.android.ui;

import android.view.View;

class ResetClickListener implements View.OnClickListener {
    final UnlockGesturePasswordActivity activity;

    ResetClickListener(final UnlockGesturePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showVerifyDialog();
    }
}
