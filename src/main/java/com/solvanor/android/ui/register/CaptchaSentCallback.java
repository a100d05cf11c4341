/*
 * Records on the sign-up activity that a verification code was sent, once the code request reports
 * success and the base handler's success handling has run.
 */
package com.solvanor.android.ui.register;

import android.content.Context;

import com.solvanor.android.api.ResultResponseHandler;

import org.json.JSONObject;

class CaptchaSentCallback extends ResultResponseHandler {
	final SignActivity activity;

	CaptchaSentCallback(SignActivity act, Context ctx) {
		super(ctx);
		activity = act;
	}

	@Override
	protected void succeed(JSONObject json) {
		super.succeed(json);
		activity.captchaSent = true;
	}
}
