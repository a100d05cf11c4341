/*
 * Handles the social photo upload response. Every success variant dismisses the loading dialog and
 * opens the verification step. A failure logs and shows the error, and timeouts or network errors
 * only dismiss the dialog, leaving the user on this screen.
 */
package com.solvanor.android.ui.activation;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.solvanor.android.api.InfoResponseHandler;

import org.json.JSONObject;

class SocialPhotoUploadCallback extends InfoResponseHandler {
    final ActivationUploadSocialPhotoActivity activity;

    SocialPhotoUploadCallback(ActivationUploadSocialPhotoActivity activity,
                              Context ctx) {
        super(ctx);
        this.activity = activity;
    }

    @Override
    protected void connectError(Message msg) {
        // 超时
        super.connectError(msg);
        // 取消上传加载框
        activity.dismissLoading();
    }

    @Override
    protected void onSuccess(String msg) {
        // The plain, object and raw success callbacks all act the same way, so whichever form the
        // response takes, each call ends in gotoVerify.
        super.onSuccess(msg);
        // 取消上传加载框
        activity.dismissLoading();
        // 跳到确认页面
        activity.gotoVerify();
    }

    @Override
    protected void onSuccessObject(JSONObject data) {
        super.onSuccessObject(data);
        // 取消上传加载框
        activity.dismissLoading();
        // 跳到确认页面
        activity.gotoVerify();
    }

    @Override
    protected void onFailure(String errorMsg) {
        super.onFailure(errorMsg);
        // The error text is logged under the activity's tag and then shown unchanged.
        Log.e(ActivationUploadSocialPhotoActivity.TAG, errorMsg);
        // 取消上传加载框
        activity.dismissLoading();
        // 显示错误提示
        activity.showMessage(errorMsg);
    }

    @Override
    protected void onSuccessRaw(JSONObject data) {
        super.onSuccessRaw(data);
        // 取消上传加载框
        activity.dismissLoading();
        // 跳到确认页面
        activity.gotoVerify();
    }

    @Override
    protected void onNetworkError(String errorMessage) {
        // No message is shown here, so the only feedback beyond the closed dialog is whatever the
        // base handler does.
        super.onNetworkError(errorMessage);
        // 取消上传加载框
        activity.dismissLoading();
    }
}
