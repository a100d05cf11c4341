/*
 * After the password step succeeds, it clears any stored gesture and switches gesture tracking on
 * in preferences. It then logs in with the stored mobile, so the activity's login handler can
 * carry on.
 */
package com.solvanor.android.ui.register;

import android.content.Context;

import com.solvanor.android.api.ApiRequests;
import com.solvanor.android.api.ResultResponseHandler;
import com.solvanor.android.entity.User;
import com.solvanor.android.utils.LlqqApplication;
import com.solvanor.android.utils.PrefsUtil;
import com.solvanor.android.utils.ResourceUtil;

import org.json.JSONObject;

class PwdSuccessCallback extends ResultResponseHandler {
	final SignPwdActivity activity;

	PwdSuccessCallback(SignPwdActivity act, Context ctx) {
		super(ctx);
		activity = act;
	}

	@Override
	protected void succeed(JSONObject json) {
		super.succeed(json);
		// 开启手势密码识别标识位
		LlqqApplication.getInstance().getPatternStore().clearGesture();
		// Saved in the "sp_user_config" preferences under "gesture_track_state", so later reads of
		// that key see tracking as on.
		PrefsUtil.putBoolean("sp_user_config",
				activity.getApplicationContext(), "gesture_track_state", true);

		String mobile = User.getInstance().getUserMobile();
		// The login is sent only when a mobile is stored; otherwise loginHandler is never
		// reached from here.
		if (!ResourceUtil.isEmpty(mobile)) {
			// The empty string, false and "3" are passed as they stand, and sendLogin decides what
			// they mean.
			ApiRequests.sendLogin(activity.getApplicationContext(),
					activity.loginHandler, mobile, "", false, "3");
		}
	}
}
