/*
 * Handles the server reply to a mobile-number change for ModifyMobileVerifyActivity by reaching
 * straight into the activity's fields. A connection error re-enables the code sender. Error codes
 * 207 or 210 highlight the code input and show the error view instead of the base failure
 * handling. A success while the activity is at step 2 writes the new number to the User singleton
 * and saves it before the activity finishes.
 */
package com.solvanor.android.ui.setting;

import android.content.Context;
import android.os.Message;
import android.view.View;

import com.aeye.android.facerecog.laolai.R;
import com.solvanor.android.api.ResultResponseHandler;
import com.solvanor.android.entity.User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改手机号请求回调
 */
class ModifyMobileVerifyCallback extends ResultResponseHandler {
    final  ModifyMobileVerifyActivity activity;

    ModifyMobileVerifyCallback(ModifyMobileVerifyActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void connectError(Message msg) {
        super.connectError(msg);
        // Re-enabled because the request failed at the connection level, so the user must be able
        // to ask for a code again.
        activity.codeSender.setCanSend(true);

    }

    @Override
    protected void failed(JSONObject jsonResponse) {
        try {
            String error_code = jsonResponse.getString("error_code");
            // Only these two codes get the inline error. Any other code goes to the base handler,
            // and so does a reply without error_code, through the catch below.
            if ("207".equals(error_code) || "210".equals(error_code)) {
                activity.codeInput.setBackgroundResource(R.drawable.bg_verification_code);
                activity.errorView.setVisibility(View.VISIBLE);
            } else {
                super.failed(jsonResponse);
            }
        } catch (JSONException e) {
            super.failed(jsonResponse);
            e.printStackTrace();
        }
    }

    @Override
    protected void succeed(JSONObject jsonResponse) {
        super.succeed(jsonResponse);
        if (activity.step ==  2) {// 更换手机号码成功，完成修改手机号流程
            activity.showMessage(activity.getResources().getString(
                    R.string.modify_mobile_success));
            // The local user record, and the stored one the gesture login reads, take the new
            // number before the activity closes.
            User.getInstance().setUserMobile(activity.newPhone);
            User.getInstance().saveUserinfo2Sp(activity.getApplicationContext());
            activity.finish();
        }
    }
}
