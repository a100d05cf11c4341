/*
 * Handles the login response for the login screen. On success it loads the user singleton from the
 * result, marks the head image cache not ready, saves the user info and account, then opens the
 * main screen and finishes. On a login failure it reads the nested error code. Code 115 with a
 * phone-number account stores nickname, llh and mobile in the user singleton and opens the
 * password setup screen, while any other code shows the mapped message under the password field. A
 * connection error shows a timeout toast.
 */
package com.solvanor.android.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.aeye.android.facerecog.laolai.R;
import com.solvanor.android.api.ResultResponseHandler;
import com.solvanor.android.cache.HeadImageCache;
import com.solvanor.android.entity.User;
import com.solvanor.android.ui.register.SignPwdActivity;
import com.solvanor.android.utils.ErrorMessages;
import com.solvanor.android.utils.EyeLog;
import com.solvanor.android.utils.SystemUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录请求 callback
 * 支持成功，失败，报错
 *
 */
class LoginResponseHandler extends ResultResponseHandler {
	private final LoginActivity activity;


	LoginResponseHandler(LoginActivity activity, Context context, boolean showLoadingBar) {
		super(context, showLoadingBar);
		this.activity = activity;
	}

	/**
	 * 失败.实际在 loginFailed()中实现
	 */
	@Override
	protected void failed(JSONObject msg) {		
	}
	/**
	 * 登陆失败处理
	 */
	@Override
	protected void loginFailed(JSONObject result) {
		super.loginFailed(result);
		try {
			// The code sits inside a nested "Error_code" object. A missing key throws
			// JSONException, which is only printed, so no message appears.
			JSONObject errorObject = result.getJSONObject("Error_code");
			String errorCode = errorObject.getString("error_code").toString();
			 //获取错误提示 错误原因
			String errorMessage = ErrorMessages.getDetailMessage(errorCode);
			// The trimmed account text decides the branch. It must pass the phone check for the
			// password setup path, where it is also passed on as "mobile".
			String username = activity.accountInput.getText().toString().trim();

			// 账号还没有设置密码
			if ("115".equals(errorCode) && SystemUtils.isValidPhone(username)) {
				User user = User.getInstance();
				user.setUserNickname(result.getString("nickname"));//用户昵称
				user.setLlh(result.getString("llh"));
				user.setUserMobile(username);//用户电话

				EyeLog.info(LoginActivity.TAG, "账号还未设置密码 ,跳转到密码设置界面");
				Bundle param = new Bundle();
				param.putString("mobile", username);//用户手机号
				//跳转到 设置密码界面
				activity.openActivity(SignPwdActivity.class, param);
			} else {//提示 密码 返回错误信息
				activity.passwordErrorText.setText(errorMessage);
				activity.passwordErrorText.setVisibility(View.VISIBLE);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 发送超时提示
	 */
	@Override
	protected void connectError(Message msg) {
		super.connectError(msg);
		// The timeout toast is shown after the base class has handled the error.
		Toast.makeText(context, 
				context.getResources().getString(R.string.internet_timeout),
				Toast.LENGTH_LONG).show();
		
	}

	@Override
	protected void succeed(JSONObject result) {
		super.succeed(result);
		try {
			//初始化 用户信息
			User.getInstance().initUser(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This and the steps below still run when initUser throws, because that exception is only
		// printed. The info saved next is whatever the singleton then holds.
		HeadImageCache.getInstance().setReady(false);
		//把用户信息保存到本地sp中去
		User.getInstance().saveUserinfo2Sp(activity.getApplicationContext());
		//保存用户账号
		activity.saveAccount();
		//打开主界面
		activity.openActivityAndFinish(MainActivity.class);
	}
}
