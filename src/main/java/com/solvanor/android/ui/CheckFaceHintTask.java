/*
 * Last step of the hint chain, run one second after CheckSuccessHintTask: it re-enables the
 * preview, sets the shared statusText to the check-face string and shows the please-check-face
 * prompt.
 */
package com.solvanor.android.ui;

import android.view.View;

import com.aeye.android.facerecog.laolai.R;

class CheckFaceHintTask implements Runnable {

    final CheckSuccessHintTask successHint;

    CheckFaceHintTask(final CheckSuccessHintTask successHint) {
        this.successHint = successHint;
    }

    @Override
    public void run() {
        successHint.delayTask.activity.setEnabled(true);
        // Once statusText no longer matches the success string, CheckCountdownTimer adds dots to
        // it again.
        PreviewActivity.statusText = successHint.delayTask.activity.getResources().getString(R.string.check_face);
        successHint.delayTask.activity.checkInfoText.setText(successHint.delayTask.activity.getResources().getString(R.string.please_check_face));
        successHint.delayTask.activity.checkInfoText.setVisibility(View.VISIBLE);
    }

}
