/*
 * Handles the response to the hand-held ID photo upload. Every success variant hides the upload
 * dialog and moves on to the social photo upload. A failure hides the dialog and shows the error
 * text, and connection or network errors only hide the dialog.
 */
package com.solvanor.android.ui.activation;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.solvanor.android.api.InfoResponseHandler;

import org.json.JSONObject;

class HoldIdUploadCallback extends InfoResponseHandler {
    final ActivationUploadHoldIDPhotoActivity activity;

    HoldIdUploadCallback(ActivationUploadHoldIDPhotoActivity activity,
                         Context ctx) {
        super(ctx);
        this.activity = activity;
    }

    /**
     * On a timeout only the dialog is hidden, so the user stays on this step with no navigation.
     */
    @Override
    protected void connectError(Message msg) {
        // 超时
        super.connectError(msg);
        // 隐藏加载框
        activity.dismissUploadDialog();
    }

    @Override
    protected void onSuccess(String msg) {
        super.onSuccess(msg);
        // 隐藏加载框
        activity.dismissUploadDialog();
        // 进入下一步
        activity.goToSocialUpload();
    }

    @Override
    protected void onSuccessObject(JSONObject data) {
        super.onSuccessObject(data);
        // 隐藏加载框
        activity.dismissUploadDialog();
        // 进入下一步
        activity.goToSocialUpload();
    }

    @Override
    protected void onFailure(String errorMsg) {
        super.onFailure(errorMsg);
        // The error text is logged under the activity's tag and then shown unchanged to the user.
        Log.e(ActivationUploadHoldIDPhotoActivity.TAG, errorMsg);
        // 隐藏加载框
        activity.dismissUploadDialog();
        // 显示错误信息
        activity.showMessage(errorMsg);
    }

    @Override
    protected void onSuccessRaw(JSONObject data) {
        super.onSuccessRaw(data);
        // 隐藏加载框
        activity.dismissUploadDialog();
        // 进入下一步
        activity.goToSocialUpload();
    }

    @Override
    protected void onNetworkError(String errorMessage) {
        // No message is shown here; besides the hidden dialog, the only feedback is whatever
        // super.onNetworkError does.
        super.onNetworkError(errorMessage);
        // 隐藏加载框
        activity.dismissUploadDialog();
    }
}
