/*
 * Handles a cancel click on the gesture-unlock screen by returning RESULT_CANCELED to the caller
 * and closing the activity.
 */
package com.solvanor.android.ui;

import android.app.Activity;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final UnlockGesturePasswordActivity activity;

    CancelClickListener(final UnlockGesturePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
