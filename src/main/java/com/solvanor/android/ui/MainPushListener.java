/*
 * Records whether the push settings upload reached the server. It keeps the boolean
 * "pushInfoUploadState" in a preferences name built from the user's llh plus "pushSetting", so
 * each user has a separate flag. Every success callback writes true, and every failure, error
 * object or connection error writes false, each after the base class handling.
 */
package com.solvanor.android.ui;

import android.content.Context;
import android.os.Message;

import com.solvanor.android.api.InfoResponseHandler;
import com.solvanor.android.utils.PrefsUtil;

import org.json.JSONObject;

/**
 * 推送 设置
 *
 */
class MainPushListener extends InfoResponseHandler {
	final MainActivity activity;

	MainPushListener(MainActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	/**
	 * 设置成功失败的-提示信息
	 */
	@Override
	protected void onSuccess(String msg) {
		super.onSuccess(msg);
		// For example, llh "A1" writes to "A1pushSetting". The flag only reflects the latest
		// reply, since each callback overwrites it.
		PrefsUtil.putBoolean(activity.userLlh + "pushSetting", this.context, "pushInfoUploadState", true);
	}

	@Override
	protected void onSuccessObject(JSONObject msg) {
		super.onSuccessObject(msg);
		PrefsUtil.putBoolean(activity.userLlh + "pushSetting", this.context, "pushInfoUploadState", true);
	}

	@Override
	protected void onFailure(String msg) {
		super.onFailure(msg);
		PrefsUtil.putBoolean(activity.userLlh + "pushSetting", this.context, "pushInfoUploadState", false);
	}

	@Override
	protected void onSuccessRaw(JSONObject msg) {
		super.onSuccessRaw(msg);
		PrefsUtil.putBoolean(activity.userLlh + "pushSetting", this.context, "pushInfoUploadState", true);
	}

	@Override
	protected void connectError(Message msg) {
		super.connectError(msg);
		PrefsUtil.putBoolean(activity.userLlh + "pushSetting", this.context, "pushInfoUploadState", false);
	}

	@Override
	protected void onErrorObject(JSONObject msg) {
		super.onErrorObject(msg);
		PrefsUtil.putBoolean(activity.userLlh + "pushSetting", this.context, "pushInfoUploadState", false);
	}
}
