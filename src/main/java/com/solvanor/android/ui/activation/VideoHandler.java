/*
 * Handler for the video activity that acts only on message 0. It builds the camera view from the
 * integer in msg.obj, then posts VideoDelayedStarter through the activity's handler to run 1.5
 * seconds later.
 */
package com.solvanor.android.ui.activation;

import android.os.Handler;
import android.os.Message;

/**
 * 激活视频录制活动Handler。
 *
 */
class VideoHandler extends Handler {
    /**
     * 当前Handler对应的激活视频录制活动对象。
     */
    final ActivationVideoActivity activity;

    /**
     * 创建新的激活视频录制活动Handler。
     *
     * @param activity 激活视频录制活动对象。
     */
    VideoHandler(ActivationVideoActivity activity) {
        this.activity = activity;
    }


    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                // msg.obj must hold an Integer; VideoProgressListener supplies it as the autoboxed
                // dialog result.
                activity.initCameraView((Integer) msg.obj);
                // 1.5秒后显示摄像头View并开始倒计时
                activity.handler.postDelayed(new VideoDelayedStarter(this), 1500L);
            }
            break;
            default:
                break;
        }
    }
}
