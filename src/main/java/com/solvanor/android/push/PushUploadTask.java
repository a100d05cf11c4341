/*
 * Response handler for the push-binding upload: its success callbacks mark the upload as done in
 * preferences, and its error callbacks hand the binding JSON back to the receiver to be stored as
 * not uploaded. The preference file name uses the receiver's userPrefix as read when the response
 * arrives, so that field must be set before the request is sent.
 */
package com.solvanor.android.push;

import android.content.Context;
import android.os.Message;

import com.solvanor.android.api.InfoResponseHandler;
import com.solvanor.android.utils.PrefsUtil;

import org.json.JSONObject;

class PushUploadTask extends InfoResponseHandler {
	private final JSONObject pushInfo;
	final MyPushMessageReceiver receiver;
	PushUploadTask(MyPushMessageReceiver myPushMessageReceiver, Context context, JSONObject pushInfo) {
		super(context);
		receiver = myPushMessageReceiver;
		this.pushInfo = pushInfo;
	}
	@Override
	protected void connectError(Message msg) {
		super.connectError(msg);
		// Connection failures take the same save path as onFailure and onErrorObject.
		receiver.saveUploadInfo(pushInfo, context, receiver.userPrefix);
	}
	@Override
	protected void onSuccess(String msg) {
		super.onSuccess(msg);
		PrefsUtil.putBoolean(receiver.userPrefix + "pushSetting",
				context, "pushInfoUploadState", true);
	}
	@Override
	protected void onSuccessObject(JSONObject object) {
		super.onSuccessObject(object);
		PrefsUtil.putBoolean(receiver.userPrefix + "pushSetting",
				context, "pushInfoUploadState", true);
	}
	@Override
	protected void onFailure(String msg) {
		super.onFailure(msg);
		receiver.saveUploadInfo(pushInfo, context, receiver.userPrefix);
	}
	@Override
	protected void onSuccessRaw(JSONObject jsonResp) {
		super.onSuccessRaw(jsonResp);
		PrefsUtil.putBoolean(receiver.userPrefix + "pushSetting",
				context, "pushInfoUploadState", true);
	}
	@Override
	protected void onErrorObject(JSONObject object) {
		super.onErrorObject(object);
		receiver.saveUploadInfo(pushInfo, context, receiver.userPrefix);
	}
}
