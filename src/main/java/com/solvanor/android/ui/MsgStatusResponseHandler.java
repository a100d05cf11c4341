package com.solvanor.android.ui;

import android.content.Context;
import android.util.Log;

import com.solvanor.android.api.ResultResponseHandler;

import org.json.JSONObject;

/**
 *消息状态
 */

class MsgStatusResponseHandler extends ResultResponseHandler {
	private final MsgBrowseActivity activity;

	/**
	 * Only logs the status report outcome.
	 */
	MsgStatusResponseHandler(MsgBrowseActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void failed(JSONObject result) {
		super.failed(result);
		Log.i(MsgBrowseActivity.TAG, "修改用户下消息状态失败");
	}

	@Override
	protected void succeed(JSONObject result) {
		super.succeed(result);
		Log.i(MsgBrowseActivity.TAG, "修改用户下消息状态成功");
		// Cleared only on success. After a failure, the last page's ids stay in msgIdBuffer.
		activity.msgIdBuffer = null;
	}
}
