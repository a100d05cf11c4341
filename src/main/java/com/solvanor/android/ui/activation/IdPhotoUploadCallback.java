/*
 * Handles the response to the ID photo upload. Every success variant opens the hand-held ID photo
 * step and then closes the loading dialog. A failure logs and shows the error before closing the
 * dialog, and timeouts or network errors only close the dialog.
 */
package com.solvanor.android.ui.activation;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.solvanor.android.api.InfoResponseHandler;

import org.json.JSONObject;

class IdPhotoUploadCallback extends InfoResponseHandler {
    final ActivationUploadIDPhotoActivity activity;

    IdPhotoUploadCallback(ActivationUploadIDPhotoActivity activity,
                          Context ctx) {
        super(ctx);
        this.activity = activity;
    }

    @Override
    protected void connectError(Message msg) {
        // 超时
        super.connectError(msg);
        // 关闭加载框
        activity.dismissLoading();
    }

    @Override
    protected void onSuccess(String msg) {
        // Unlike the hand-held photo callback, the next screen is opened before the loading dialog
        // is dismissed.
        super.onSuccess(msg);
        // 正常返回
        // 打开上传手持身份证照片的Activity
        activity.gotoHoldIDPhoto();
        // 关闭加载框
        activity.dismissLoading();
    }

    @Override
    protected void onSuccessObject(JSONObject data) {
        super.onSuccessObject(data);
        // 正常返回
        // 打开上传手持身份证照片的Activity
        activity.gotoHoldIDPhoto();
        // 关闭加载框
        activity.dismissLoading();
    }

    @Override
    protected void onFailure(String errorMsg) {
        // The same string is written to the log and shown to the user directly.
        super.onFailure(errorMsg);
        // 返回失败
        Log.e(ActivationUploadIDPhotoActivity.TAG, errorMsg);
        // 直接显示错误信息
        activity.showMessage(errorMsg);
        // 关闭加载框
        activity.dismissLoading();
    }

    @Override
    protected void onSuccessRaw(JSONObject data) {
        super.onSuccessRaw(data);
        // 正常返回
        // 打开上传手持身份证照片的Activity
        activity.gotoHoldIDPhoto();
        // 关闭加载框
        activity.dismissLoading();
    }

    @Override
    protected void onNetworkError(String errorMessage) {
        // There is no navigation on a network error, so the user stays on the upload screen.
        super.onNetworkError(errorMessage);
        // 网络错误
        // 关闭加载框
        activity.dismissLoading();
    }
}
