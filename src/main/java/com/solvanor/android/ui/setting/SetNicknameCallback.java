/*
 * Handles the server reply to a nickname change for SetNicknameActivity. On success it copies the
 * activity's nickname into the User singleton, saves it, shows a confirmation and finishes the
 * activity. Failures get only the base handling.
 */
package com.solvanor.android.ui.setting;

import android.content.Context;

import com.solvanor.android.api.ResultResponseHandler;
import com.solvanor.android.entity.User;

import org.json.JSONObject;

class SetNicknameCallback extends ResultResponseHandler {
    final  SetNicknameActivity activity;

    SetNicknameCallback(SetNicknameActivity activity, Context context) {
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
        // 修改本地用户昵称
        User.getInstance().setUserNickname(activity.nickname);
        // 保存到偏好设置中
        User.getInstance().saveUserinfo2Sp(activity.getApplicationContext());
        activity.showMessage("设置昵称成功");
        activity.finish();
    }
}
