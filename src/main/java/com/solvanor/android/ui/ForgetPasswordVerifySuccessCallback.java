/*
 * After the verification step succeeds, opens ForgetPasswordSetActivity with the trimmed phone
 * number under the "mobile" key.
 */
package com.solvanor.android.ui;

import android.content.Context;
import android.os.Bundle;

import com.solvanor.android.api.ResultResponseHandler;

import org.json.JSONObject;

class ForgetPasswordVerifySuccessCallback extends ResultResponseHandler {

	final ForgetPasswordVerifyActivity activity;
	
	ForgetPasswordVerifySuccessCallback(ForgetPasswordVerifyActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void succeed(JSONObject response) {
		super.succeed(response);

		// 传递手机号到找回密码第二页
		Bundle bundle = new Bundle();
		bundle.putString("mobile", activity.phoneEdit.getText().toString().trim());
		// The verify screen is not finished, so it stays beneath the set-password screen.
		activity.openActivity(ForgetPasswordSetActivity.class, bundle);
	}

}
