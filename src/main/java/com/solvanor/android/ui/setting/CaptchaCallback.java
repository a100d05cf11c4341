/*
 * Handles the reply to the request that sends a code to a new mobile. On success it reads the new
 * number from the input at that moment, passes it to ModifyMobileVerifyActivity under "new_phone"
 * and finishes the current screen.
 */
package com.solvanor.android.ui.setting;

import android.content.Context;
import android.os.Bundle;

import com.solvanor.android.api.ResultResponseHandler;

import org.json.JSONObject;

class CaptchaCallback extends ResultResponseHandler {
	final ModifyMobileActivity activity;

	CaptchaCallback(ModifyMobileActivity modifyMobileActivity, Context context) {
		super(context);
		this.activity = modifyMobileActivity;
	}

	@Override
	protected void succeed(JSONObject json) {
		Bundle bundle = new Bundle();
		bundle.putString("new_phone", activity.newPhoneInput.getText().toString());
		activity.openActivityAndFinish(ModifyMobileVerifyActivity.class, bundle);
		super.succeed(json);
	}
}
