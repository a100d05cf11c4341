/*
 * Passes video upload outcomes to the video activity. Completion calls onUploadSuccess, while a
 * connection error, request failure or server error all call onUploadFailed. The activity
 * therefore cannot tell these three failures apart.
 */
package com.solvanor.android.ui.activation;

import android.os.Message;

import com.solvanor.android.utils.UploadListener;

class VideoCallbackListener implements UploadListener {
    final ActivationVideoActivity activity;

    VideoCallbackListener(ActivationVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAllUploaded() {
        // 全部更新完毕
        activity.onUploadSuccess();
    }

    @Override
    public void onConnectError(Message msg) {
        // 超时
        activity.onUploadFailed();
    }

    @Override
    public void onRequestFailed(String message) {
        // 请求失败
        activity.onUploadFailed();
    }

    @Override
    public void onServerError() {
        // 服务器错误
        activity.onUploadFailed();
    }
}
