package com.solvanor.android.ui;

import android.content.Context;

import com.solvanor.android.api.ResultResponseHandler;

import org.json.JSONObject;

/**
 * On success this calls clearDirectory on picDir with true. Failure gets only the base handling.
 */
class FeedBackSuccessCallback extends ResultResponseHandler {

	final FeedBackActicity activity;
	
	FeedBackSuccessCallback(FeedBackActicity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void failed(JSONObject response) {
		super.failed(response);
	}

	@Override
	protected void succeed(JSONObject response) {
		super.succeed(response);
		
		activity.clearDirectory(activity.picDir, true);
	}
}
