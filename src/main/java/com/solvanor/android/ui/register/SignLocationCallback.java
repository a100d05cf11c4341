/*
 * After the location is submitted successfully, it copies the activity's chosen location and its
 * tag into the shared User. It then logs in with the stored mobile, so the activity's login
 * handler can take over.
 */
package com.solvanor.android.ui.register;

import android.content.Context;

import com.solvanor.android.api.ApiRequests;
import com.solvanor.android.api.ResultResponseHandler;
import com.solvanor.android.entity.User;
import com.solvanor.android.utils.ResourceUtil;

import org.json.JSONObject;

class SignLocationCallback extends ResultResponseHandler {
	final SignLocationActivity activity;

	SignLocationCallback(SignLocationActivity act, Context ctx) {
		super(ctx);
		activity = act;
	}

	@Override
	protected void failed(JSONObject json) {
		// Failure handling is left wholly to the base handler.
		super.failed(json);
	}

	@Override
	protected void succeed(JSONObject json) {
		super.succeed(json);
		// Both values must be set, so if either is null the User keeps its earlier location and
		// tag.
		if (null != activity.location && null != activity.locationTag) {
			User.getInstance().setUserLocation(activity.location);
			User.getInstance().setUserLocationTag(activity.locationTag);
		}

		String mobile = User.getInstance().getUserMobile();
		// Without a stored mobile no request is sent, so loginHandler is never reached from here.
		if (!ResourceUtil.isEmpty(mobile)) {
			// The empty string, false and "3" are passed as they stand, and sendLogin decides what
			// they mean.
			ApiRequests.sendLogin(activity.getApplicationContext(),
					activity.loginHandler, mobile, "", false, "3");
		}
	}
}
