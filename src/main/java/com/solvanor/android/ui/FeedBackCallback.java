/*
 * Handles the result of the feedback upload for FeedBackActicity by dismissing its dialog and
 * recycling its bitmaps. Failures and connection errors keep a draft, and only success and server
 * failure close the screen.
 */
package com.solvanor.android.ui;

import android.content.Context;
import android.os.Message;

import com.aeye.android.facerecog.laolai.R;
import com.solvanor.android.api.ResultResponseHandler;

import org.json.JSONObject;

class FeedBackCallback extends ResultResponseHandler {

	final FeedBackActicity activity;
	
	FeedBackCallback(FeedBackActicity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void succeed(JSONObject response) {
		activity.dismissWaitDialog();

		activity.recycleBitmaps();

		activity.showMessage(R.string.commit_success);
		activity.finish();
	}

	@Override
	protected void failed(JSONObject response) {
		// Unlike succeed, a failure saves a draft first, then still tidies up and closes the
		// screen.
		activity.saveDraft();

		activity.dismissWaitDialog();

		activity.picBuffer = null;
		
		activity.recycleBitmaps();
		
		activity.showMessage(R.string.commit_error);
		activity.finish();
	}

	@Override
	protected void connectError(Message msg) {
		// A connection error saves a draft but does not call finish, so the feedback screen stays
		// open.
		activity.saveDraft();

		activity.dismissWaitDialog();

		activity.picBuffer = null;
			
		activity.recycleBitmaps();
		
		// 显示网络错误的提示
		activity.showMessage(R.string.internet_error);
	}

	@Override
	protected void RequestFailed(String content) {
		// This case only dismisses the dialog and shows a message: no draft, no bitmap recycling,
		// and the screen stays open.
		activity.dismissWaitDialog();
		
		activity.showMessage(R.string.commit_error);
	}

}
