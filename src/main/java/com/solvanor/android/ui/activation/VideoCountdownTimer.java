/*
 * Runs the countdown before each video action. Each tick picks an image from the remaining time in
 * 500 ms steps: three, two, one, then the start image with the action animation. onFinish begins
 * the next pack.
 */
package com.solvanor.android.ui.activation;

import android.os.CountDownTimer;
import android.view.View;

import com.aeye.android.facerecog.laolai.R;

class VideoCountdownTimer extends CountDownTimer {
    final ActivationVideoActivity activity;

    public VideoCountdownTimer(ActivationVideoActivity activity, long millisInFuture,
                               long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        // 倒计时完成，进入下一步
        activity.beginNextPack();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The index is the remaining time divided by 500, truncated. For example, 3600 ms gives 7
        // and shows three, and 2300 ms gives 4 and shows one. Ticks that land on other indexes
        // change nothing, so which images appear depends on the total time and interval given to
        // the constructor.
        switch ((int) (millisUntilFinished / 500)) {
            case 7:
                activity.numberImage.setImageResource(R.drawable.video_three);
                break;
            case 6:
                activity.numberImage.setImageResource(R.drawable.video_two);
                break;
            case 4:
                activity.numberImage.setImageResource(R.drawable.video_one);
                break;
            case 2:
                // 显示开始图片
                activity.numberImage.setImageResource(R.drawable.video_start);
                activity.actionAnimView.setVisibility(View.VISIBLE);
                // 启动动画
                activity.actionAnimView.startAnim();
                break;
            default:
                break;
        }
    }
}
