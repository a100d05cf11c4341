/*
 * Routes the loading screen on the result of its user request. Success loads the response into the
 * User singleton, saves it and opens MainActivity. A failure opens WelcomeActivity and a
 * connection error opens LoginActivity, and each path finishes the loading screen.
 */
package com.solvanor.android.ui;

import android.content.Context;
import android.os.Message;

import com.solvanor.android.cache.HeadImageCache;
import com.solvanor.android.entity.User;
import com.solvanor.android.api.ResultResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

class LoadingCallback extends ResultResponseHandler {

	final LoadingActivity activity;
	
	LoadingCallback(LoadingActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void succeed(JSONObject response) {
		super.succeed(response);

		// A malformed response is only printed; the user is still saved and MainActivity still
		// opens.
		try {
			// 设置用户信息
			User.getInstance().initUser(response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		HeadImageCache cache = HeadImageCache.getInstance();
		// 设置账户头像
		cache.setReady(false);
		User.getInstance().saveUserinfo2Sp(activity.getApplicationContext());
		
		// 进入主窗口
		activity.openActivityAndFinish(MainActivity.class);
	}

	@Override
	protected void failed(JSONObject response) {
		super.failed(response);

		// 失败则跳转到欢迎界面
		activity.openActivityAndFinish(WelcomeActivity.class);
	}

	@Override
	protected void connectError(Message msg) {
		super.connectError(msg);

		// 连接错误则跳转到登录界面
		activity.openActivityAndFinish(LoginActivity.class);
	}
}
