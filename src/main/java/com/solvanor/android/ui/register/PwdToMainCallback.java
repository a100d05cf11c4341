/*
 * On success of the password step's login, it loads the returned user and resets the head image
 * cache's ready flag. It then saves the user to preferences and moves to the main screen.
 */
package com.solvanor.android.ui.register;

import android.content.Context;

import com.solvanor.android.api.ResultResponseHandler;
import com.solvanor.android.cache.HeadImageCache;
import com.solvanor.android.entity.User;
import com.solvanor.android.ui.MainActivity;
import com.solvanor.android.utils.AppManager;

import org.json.JSONException;
import org.json.JSONObject;

class PwdToMainCallback extends ResultResponseHandler {
	final SignPwdActivity activity;

	PwdToMainCallback(SignPwdActivity act, Context ctx) {
		super(ctx);
		activity = act;
	}

	@Override
	protected void succeed(JSONObject json) {
		super.succeed(json);
		try {
			// 设置User对象
			User.getInstance().initUser(json);
		} catch (JSONException e) {
			// A parse failure is only printed, and the save and the move to the main screen still
			// happen.
			e.printStackTrace();
		}
		HeadImageCache.getInstance().setReady(false);

		// 保存用户信息到sharedPreference
		User.getInstance().saveUserinfo2Sp(activity.getApplicationContext());
		// The activity is removed through the app manager before it is replaced by the main
		// screen.
		AppManager.getInstance().finishActivity(activity);
		activity.openActivityAndFinish(MainActivity.class);
	}
}
