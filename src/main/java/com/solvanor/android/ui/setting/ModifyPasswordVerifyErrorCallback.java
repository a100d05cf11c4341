/*
 * Response handler for ModifyPasswordVerifyActivity. After the base handling of a connection error
 * or a failed reply, it re-enables the activity's code sender so the user can request a code
 * again. Success is left entirely to the base class.
 */
package com.solvanor.android.ui.setting;

import android.content.Context;
import android.os.Message;

import com.solvanor.android.api.ResultResponseHandler;

import org.json.JSONObject;

class ModifyPasswordVerifyErrorCallback extends ResultResponseHandler {
    final  ModifyPasswordVerifyActivity activity;

    ModifyPasswordVerifyErrorCallback(ModifyPasswordVerifyActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void connectError(Message msg) {
        super.connectError(msg);
        activity.codeSender.setCanSend(true);
    }

    @Override
    protected void failed(JSONObject jsonResponse) {
        super.failed(jsonResponse);
        activity.codeSender.setCanSend(true);
    }
}
