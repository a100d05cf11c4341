/*
 * Leaves the gesture-unlock screen for the password login screen and finishes the unlock activity
 * on the way.
 */
package com.solvanor.android.ui;

import android.view.View;

class LoginClickListener implements View.OnClickListener {
    final UnlockGesturePasswordActivity activity;

    LoginClickListener(final UnlockGesturePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openActivityAndFinish(LoginActivity.class);
    }
}
