/*
 * Starts the lockout after too many wrong gestures. It clears and disables the lock view, then
 * starts a 30001 ms countdown with one-second ticks and keeps it in retryTimer.
 */
package com.solvanor.android.ui;

class RetryCountdownRunnable implements Runnable {
    final UnlockGesturePasswordActivity activity;

    RetryCountdownRunnable(final UnlockGesturePasswordActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.lockView.clearPattern();
        activity.lockView.setEnabled(false);
        activity.retryTimer = new RetryCountDownTimer(this, 30001, 1000).start();
    }
}
