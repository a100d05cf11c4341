/*
 * Handles a failed phone-number check by storing the server's error code on the sign-up activity.
 * When that code is 162, it offers the login prompt.
 */
package com.solvanor.android.ui.register;

import android.content.Context;

import com.solvanor.android.api.ResultResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class MobileCheckCallback extends ResultResponseHandler {
	final SignActivity activity;

	MobileCheckCallback(SignActivity act, Context ctx, boolean enableToast) {
		super(ctx, enableToast);
		activity = act;
	}

	@Override
	protected void failed(JSONObject json) {
		super.failed(json);
		try {
			// The text watcher resets this code to "-1" whenever the number is not 11 characters
			// long.
			activity.statusCode = json.getString("error_code");
			if (activity.statusCode.equals("162"))
				activity.showLoginPrompt();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
