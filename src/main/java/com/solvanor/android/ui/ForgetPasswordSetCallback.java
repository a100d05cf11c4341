/*
 * Handles the new-password submission. On success it shows a long toast confirming the change and
 * replaces the set-password screen with LoginActivity; a failure gets only the base handling.
 */
package com.solvanor.android.ui;

import android.content.Context;

import com.aeye.android.facerecog.laolai.R;
import com.solvanor.android.api.ResultResponseHandler;
import com.solvanor.android.utils.ToastUtil;

import org.json.JSONObject;

class ForgetPasswordSetCallback extends ResultResponseHandler {
	
	final ForgetPasswordSetActivity activity;
	
	ForgetPasswordSetCallback(ForgetPasswordSetActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
	
	@Override
	protected void succeed(JSONObject response) {
		super.succeed(response);
		ToastUtil.showLongToast(activity.getApplicationContext(), activity.getResources().getString(R.string.modify_pwd_success));
		// The set-password screen is finished, so Back does not return to it.
		activity.openActivityAndFinish(LoginActivity.class);
	}

	@Override
	protected void failed(JSONObject response) {
		super.failed(response);
	}

}
