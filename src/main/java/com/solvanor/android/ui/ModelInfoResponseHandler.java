/*
 * Reacts to the model order info request for its activity. Each success callback calls
 * completeModelOrder(0). A failure, connection error or network error saves a draft instead, and a
 * failure also logs and shows its message.
 */
package com.solvanor.android.ui;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.solvanor.android.api.InfoResponseHandler;

import org.json.JSONObject;

/**
 *模型单
 *
 */

class ModelInfoResponseHandler extends InfoResponseHandler {
	final ModelInfoShowActivity activity;

	ModelInfoResponseHandler(ModelInfoShowActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void onSuccess(String msg) {
		super.onSuccess(msg);
		activity.completeModelOrder(0);
	}

	@Override
	protected void onSuccessObject(JSONObject msg) {
		super.onSuccessObject(msg);
		activity.completeModelOrder(0);
	}

	@Override
	protected void onFailure(String msg) {
		super.onFailure(msg);
		
		// The draft is saved before the message is shown, so the entered info is kept even though
		// the request failed.
		activity.saveDraft();
		
		Log.e(ModelInfoShowActivity.TAG, msg);
		activity.showMessage(msg);
	}

	@Override
	protected void onSuccessRaw(JSONObject msg) {
		super.onSuccessRaw(msg);
		activity.completeModelOrder(0);
	}

	@Override
	protected void connectError(Message msg) {
		super.connectError(msg);
		activity.saveDraft();
	}

	@Override
	protected void onNetworkError(String msg) {
		super.onNetworkError(msg);
		activity.saveDraft();
	}
}
