/*
 * Timer task for the activation photo countdown, with three modes chosen by step; all are skipped
 * once photoCount reaches 10. Step 1 shows the size hint and step 2 posts message 2 to the
 * handler. Step 3 schedules a new step 2 task after uploadTimeout.
 */
package com.solvanor.android.ui.activation;

import com.aeye.android.facerecog.laolai.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 激活拍照倒计时
 *
 */
class PhotoCountdownTask extends TimerTask {
    final ActivationPhotographActivity activity;

    public PhotoCountdownTask(ActivationPhotographActivity activity, int step) {
        this.activity = activity;
        this.step = step;
    }

    private int step;

    @Override
    public void run() {
        // 照片数量已到10张 就不执行了
        if (activity.photoCount < 10) {
            // Steps 1 and 2 run only while timerStarted is below 10, while step 3 ignores that
            // count.
            if (step == 1 && activity.timerStarted < 10) {
                activity.sizeToastText = activity.getResources().getString(R.string.photo_size_toast2);
                activity.noSizeShown = true;
                // 给handler发消息，以显示尺寸提示
                activity.handler.sendEmptyMessage(0);
                // Message 0 shows the hint now, and message 1 follows 3000 ms later on the same
                // handler.
                activity.handler.sendEmptyMessageDelayed(1, 3000);
            } else if (step == 2 && activity.timerStarted < 10) {
                activity.handler.obtainMessage(2).sendToTarget();
            } else if (step == 3) {
                // 新建计时器 执行第二步
                activity.captureTimer = new Timer();
                // Each step 3 run replaces captureTimer and countdownTask with new objects.
                activity.countdownTask = new PhotoCountdownTask(activity, 2);
                activity.captureTimer.schedule(activity.countdownTask, ActivationPhotographActivity.uploadTimeout);
                // 标记计时器已正在运行状态
                activity.timerRunning = true;
                // These flags are set from the Timer thread after the step 2 task is scheduled,
                // not from the UI thread.
                activity.frameMatched = true;
                // 修改只显示一次的提示标记
                activity.noSizeShown = false;
            }
        }
    }
}
