/*
 * Handles the server check of the code entered in ModifyPasswordVerifyActivity. Error codes 207 or
 * 210 highlight the code input and show the error view. Other failures go to the base handler.
 * Success opens ModifyPasswordActivity without finishing this activity.
 */
package com.solvanor.android.ui.setting;

import android.content.Context;
import android.view.View;

import com.aeye.android.facerecog.laolai.R;
import com.solvanor.android.api.ResultResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class ModifyPasswordVerifyCallback extends ResultResponseHandler {
    final  ModifyPasswordVerifyActivity activity;

    ModifyPasswordVerifyCallback(ModifyPasswordVerifyActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void failed(JSONObject jsonResponse) {
        try {
            String error_code = jsonResponse.getString("error_code");
            if ("207".equals(error_code) || "210".equals(error_code)) {
                activity.codeInput.setBackgroundResource(R.drawable.bg_verification_code);
                activity.errorView.setVisibility(View.VISIBLE);
            } else {
                super.failed(jsonResponse);
            }
        } catch (JSONException e) {
            // A reply without error_code ends up here and gets the generic failure handling.
            super.failed(jsonResponse);
            e.printStackTrace();
        }
    }

    @Override
    protected void succeed(JSONObject jsonResponse) {
        super.succeed(jsonResponse);
        activity.openActivity(ModifyPasswordActivity.class);
    }
}
