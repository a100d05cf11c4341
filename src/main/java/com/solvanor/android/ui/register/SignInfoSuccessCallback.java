/*
 * Completes the sign-up info step. On success it fills the shared User from the response, plus the
 * nickname and mobile held on the activity. It records the head-upload flag in preferences and, if
 * an avatar was set, moves the head file from the default path to the current path. Finally it
 * saves the user and opens the password screen.
 */
package com.solvanor.android.ui.register;

import android.content.Context;

import com.solvanor.android.api.ResultResponseHandler;
import com.solvanor.android.cache.HeadImageCache;
import com.solvanor.android.entity.User;
import com.solvanor.android.utils.EyeLog;
import com.solvanor.android.utils.PrefsUtil;
import com.solvanor.android.utils.ResourceUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

class SignInfoSuccessCallback extends ResultResponseHandler {
	final SignActivity activity;

	SignInfoSuccessCallback(SignActivity act, Context ctx) {
		super(ctx);
		activity = act;
	}

	@Override
	protected void succeed(JSONObject json) {
		super.succeed(json);
		// Any missing key makes getString throw and skips the remaining fields, but the avatar
		// move, the save and the navigation below still run.
		try {
			String llh = json.getString("llh");
			User user = User.getInstance();
			user.setLlh(llh);
			user.setUserIsSS(json.getString("user_isass"));
			user.setUserNickname(activity.nickname);
			user.setUserMobile(activity.mobile);
			user.setUserIdent(json.getString("user_ident"));
			user.setUserTime(json.getString("user_idti"));
			user.setUserName(json.getString("user_name"));
			user.setUserSex(json.getString("user_sex"));
			user.setUserLocation(json.getString("user_local"));

			// 获取头像上传标识“user_htag”
			String uploadState = json.getString("user_htag");
			if (!ResourceUtil.isEmpty(uploadState)) {
				// Boolean.valueOf gives true only for "true" in any letter case, so any other
				// non-empty text stores false.
				PrefsUtil.putBoolean("sp_user_config",
						activity.getApplicationContext(), "is_upload_head",
						Boolean.valueOf(uploadState));
				EyeLog.logError(SignActivity.tag, "头像是否上传成功 : " + uploadState);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The file at the default head path is renamed only when the activity's avatarSet flag is
		// on and that file exists.
		if (activity.avatarSet) {
			File defaultHead = new File(HeadImageCache.getInstance()
					.getDefaultHeadPath(activity.getApplicationContext()));
			if (defaultHead.exists()) {
				File currentHead = new File(HeadImageCache.getInstance()
						.getCurrentHeadPath(activity.getApplicationContext()));
				// Any old file at the current path is deleted first, so the default file can take
				// its place.
				if (currentHead.exists()) {
					currentHead.delete();
				}

				// A failed rename is only logged, and sign-up goes on to the password screen
				// anyway.
				boolean isNameChanged = defaultHead.renameTo(currentHead);
				EyeLog.logError(SignActivity.tag, "头像是否改名成功 : " + isNameChanged);
			}
		}
		
		// 保存用户信息到sharedPreference
		User.getInstance().saveUserinfo2Sp(activity.getApplicationContext());
		activity.openActivityAndFinish(SignPwdActivity.class);
	}
}
