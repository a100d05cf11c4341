package com.solvanor.android.ui.activation;

import java.util.TimerTask;

class VideoTimerTask extends TimerTask {
    final ActivationVideoActivity activity;

    VideoTimerTask(ActivationVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 当前Activity有效
        if (activity.active) {
            // 当前动作
            if (activity.packIndex < 4) {
                // packIndex values 1 to 4 each show one action. The fifth run adds the time tag,
                // stops recording and cancels actionTimer.
                activity.packIndex++;
                activity.runOnUiThread(new VideoTickRunnable(this));
            } else {
                // 在最后加上
                activity.timeTag = activity.getTimeTag();
                activity.packIndex++;
                activity.cameraView.stopRecording();
                activity.actionTimer.cancel();
                activity.runOnUiThread(new VideoFinishRunnable(this));
            }
        } else {
            // Stops ticking once the activity is no longer active.
            activity.actionTimer.cancel();
        }
    }
}
