/*
 * Handles the registration check sent while the phone number is typed: success reports the number
 * as unregistered, failure stores the server's error code.
 */
package com.solvanor.android.ui;

import android.content.Context;

import com.solvanor.android.api.ResultResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class ForgetPasswordMobileCheckCallback extends ResultResponseHandler {

	final ForgetPasswordVerifyActivity activity;
	
	ForgetPasswordMobileCheckCallback(ForgetPasswordVerifyActivity activity, Context context, boolean showProgress) {
		super(context, showProgress);
		this.activity = activity;
	}

	@Override
	protected void succeed(JSONObject response) {
		super.succeed(response);
		activity.showMessage("该手机号未注册");
	}

	@Override
	protected void failed(JSONObject response) {
		super.failed(response);
		try {

			// If error_code is absent, the exception is only printed and regCode keeps its earlier
			// value, which PhoneNumberTextWatcher resets to "-1" on each edit.
			activity.regCode = response.getString("error_code");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
