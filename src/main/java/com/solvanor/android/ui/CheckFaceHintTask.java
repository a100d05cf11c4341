package com.solvanor.android.ui;

import android.view.View;

import com.aeye.android.facerecog.laolai.R;

/**
 * Last step, about 2 s after the chain starts: enables the activity and asks the user to show a
 * face.
 */
class CheckFaceHintTask implements Runnable {

    final CheckSuccessHintTask outer;

    CheckFaceHintTask(final CheckSuccessHintTask outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.outer.activity.setEnabled(true);
        // Unlike the success text, this text gets animated dots from the countdown.
        PreviewActivity.statusText = outer.outer.activity.getResources().getString(R.string.check_face);
        outer.outer.activity.checkInfoText.setText(outer.outer.activity.getResources().getString(R.string.please_check_face));
        outer.outer.activity.checkInfoText.setVisibility(View.VISIBLE);
    }

}
