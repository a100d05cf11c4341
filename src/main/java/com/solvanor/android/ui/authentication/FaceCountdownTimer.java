/*
 * Drives the countdown shown before capture starts. Each tick picks the three, two, one or start
 * image for numberView from the remaining time. On finish it re-enables the activity, swaps the
 * init layout for the guide view, starts the guide and shows the status of the first step.
 */
package com.solvanor.android.ui.authentication;

import android.os.CountDownTimer;
import android.view.View;

import com.aeye.android.facerecog.laolai.R;

class FaceCountdownTimer extends CountDownTimer {

    final RecognizeActivity activity;

    public FaceCountdownTimer(RecognizeActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.setEnabled(true);
        activity.initLayout.setVisibility(View.GONE);
        activity.guideView.setVisibility(View.VISIBLE);
        activity.guideView.startGuide();
        // getSteps() must hold at least one entry here.
        activity.showPhotoStatus(activity.getSteps().get(0));
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // 每 500ms 一档，依次显示 3、2、1、开始
        switch ((int) (millisUntilFinished / 500)) {
            // Integer division buckets the remaining time: 3700 ms gives 7 (three) and 600 ms
            // gives 1 (start); even buckets fall to default and leave the previous image in place.
            case 1:
                activity.numberView.setImageResource(R.drawable.video_start);
                break;
            case 3:
                activity.numberView.setImageResource(R.drawable.video_one);
                break;
            case 5:
                activity.numberView.setImageResource(R.drawable.video_two);
                break;
            case 7:
                activity.numberView.setImageResource(R.drawable.video_three);
                break;
            default:
                break;
        }
    }
}
