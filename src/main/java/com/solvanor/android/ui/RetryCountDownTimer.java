/*
 * Runs the gesture lockout countdown. It updates the unlock screen's hint on each tick, and when
 * it ends it re-enables the lock view and resets the failure count.
 */
package com.solvanor.android.ui;

import android.graphics.Color;
import android.os.CountDownTimer;

class RetryCountDownTimer extends CountDownTimer {
    final RetryCountdownRunnable parent;

    RetryCountDownTimer(final RetryCountdownRunnable parent, final long millisInFuture,
        final long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.parent = parent;
    }

    @Override
    public void onFinish() {
        parent.activity.lockView.setEnabled(true);
        parent.activity.failCount = 0;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // This is the whole seconds left minus one: a tick at 30001 ms gives 30, shown as 29. Once
        // the value reaches 0, the normal drawing prompt comes back in white.
        int t = (int) (millisUntilFinished / 1000);
        t--;
        if (t > 0) {
            parent.activity.hintView.setText(t + " 秒后重试");
        } else {
            parent.activity.hintView.setText("请绘制手势密码");
            parent.activity.hintView.setTextColor(Color.WHITE);
        }
    }
}
