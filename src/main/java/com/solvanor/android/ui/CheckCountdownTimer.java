/*
 * Animates the preview's step text: on each tick it writes the shared PreviewActivity.statusText
 * into activity.checkStepText, followed by a three-character dot suffix unless the status is the
 * environment-success string.
 */
package com.solvanor.android.ui;

import android.os.CountDownTimer;

import com.aeye.android.facerecog.laolai.R;

public class CheckCountdownTimer extends CountDownTimer {

    final PreviewActivity activity;

    public CheckCountdownTimer(final PreviewActivity activity, final long millisInFuture, final long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(final long millisUntilFinished) {
        String point = "";
        // Whole seconds left modulo 4 picks the suffix, and every suffix is three characters wide.
        // Starting from Integer.MAX_VALUE ms, 2147483 % 4 = 3 gives no dots, then 2, 1 and 0 give
        // one, two and three dots before the cycle wraps.
        if (millisUntilFinished / 1000 % 4 == 0) {
            point = "...";
        } else if (millisUntilFinished / 1000 % 4 == 1) {
            point = ".. ";
        } else if (millisUntilFinished / 1000 % 4 == 2) {
            point = ".  ";
        } else if (millisUntilFinished / 1000 % 4 == 3) {
            point = "   ";
        }
        // The success text is shown bare, so the dots stop while CheckSuccessHintTask's value is
        // in place.
        if (PreviewActivity.statusText.equals(activity.getResources().getString(R.string.check_environment_success))) {
            activity.checkStepText.setText(PreviewActivity.statusText);
        } else {
            activity.checkStepText.setText(PreviewActivity.statusText + point);
        }
    }

    @Override
    public void onFinish() {
        // do nothing
    }

}
