/*
 * Passes upload outcomes to the verify activity. Completion of all uploads calls onUploadFinished,
 * while a connection error, request failure or server error all call onUploadError. The activity
 * therefore cannot tell these three failures apart.
 */
package com.solvanor.android.ui.activation;

import android.os.Message;

import com.solvanor.android.utils.UploadListener;

class VerifyCallbackListener implements UploadListener {
    final ActivationVerifyActivity activity;

    VerifyCallbackListener(ActivationVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAllUploaded() {
        // 全部更新完毕
        activity.onUploadFinished();
    }

    @Override
    public void onConnectError(Message msg) {
        // 超时
        activity.onUploadError();
    }

    @Override
    public void onRequestFailed(String message) {
        // 请求失败
        activity.onUploadError();
    }

    @Override
    public void onServerError() {
        // 服务器错误
        activity.onUploadError();
    }

}
