/*
 * Runs 1.5 seconds after the camera view is set up. In order, it dismisses the init dialog, shows
 * the camera layout and starts the countdown timer.
 */
package com.solvanor.android.ui.activation;

import android.view.View;

class VideoDelayedStarter implements Runnable {
    final VideoHandler handler;

    VideoDelayedStarter(VideoHandler videoHandler) {
        this.handler = videoHandler;
    }

    @Override
    public void run() {
        // 再显示摄像头View
        handler.activity.initDialog.dismiss();
        handler.activity.initLayout.setVisibility(View.VISIBLE);
        // 开始倒计时
        handler.activity.countdownTimer.start();
    }
}
