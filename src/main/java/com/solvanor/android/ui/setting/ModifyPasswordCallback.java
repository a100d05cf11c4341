/*
 * Handles the server reply to a password change for ModifyPasswordActivity. Failures get only the
 * base handling. On success it shows a message, asks AppManager to finish all activities and opens
 * LoginActivity, so the user has to sign in again.
 */
package com.solvanor.android.ui.setting;

import android.content.Context;

import com.aeye.android.facerecog.laolai.R;
import com.solvanor.android.api.ResultResponseHandler;
import com.solvanor.android.ui.LoginActivity;
import com.solvanor.android.utils.AppManager;

import org.json.JSONObject;

class ModifyPasswordCallback extends ResultResponseHandler {
    final  ModifyPasswordActivity activity;

    ModifyPasswordCallback(ModifyPasswordActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void failed(JSONObject jsonResponse) {
        super.failed(jsonResponse);
    }

    @Override
    protected void succeed(JSONObject jsonResponse) {
        super.succeed(jsonResponse);
        activity.showMessage(activity.getResources().getString(
                R.string.modify_pwd_success_gologin));
        AppManager.getInstance().finishAllActivities();
        activity.openActivityAndFinish(LoginActivity.class);
    }
}
