/*
 * Clears the pattern drawn on the unlock activity's lock view when run.
 */
package com.solvanor.android.ui;

class GestureClearRunnable implements Runnable {
    final UnlockGesturePasswordActivity activity;

    GestureClearRunnable(final UnlockGesturePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.lockView.clearPattern();
    }
}
