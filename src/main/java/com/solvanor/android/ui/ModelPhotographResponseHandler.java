/*
 * Handles the photo upload reply for the photograph screen. Each success path deletes the
 * temporary pictures, releases the loading dialog, empties and drops the picture list, then moves
 * on to modeling. Each failure path releases the dialog and resets the shooting UI, and a failure
 * also logs and shows its message.
 */
package com.solvanor.android.ui;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.solvanor.android.api.InfoResponseHandler;

import org.json.JSONObject;

/**
 *拍照请求 callback
 *
 */

class ModelPhotographResponseHandler extends InfoResponseHandler {
	final ModelPhotographActivity activity;

	ModelPhotographResponseHandler(ModelPhotographActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void onSuccess(String msg) {
		super.onSuccess(msg);
		
		//删除临时图片
		activity.deleteTempPics();
		
		activity.releaseLoadingDialog();
		
		// The list is emptied and then set to null. Later code must check picList for null until
		// the activity creates a new one.
		activity.picList.clear();
		activity.picList = null;

		activity.goToModeling();
	}

	@Override
	protected void onSuccessObject(JSONObject msg) {
		super.onSuccessObject(msg);
		
		//删除临时图片
		activity.deleteTempPics();
		
		activity.releaseLoadingDialog();
		
		activity.picList.clear();
		activity.picList = null;

		activity.goToModeling();
	}

	@Override
	protected void onFailure(String msg) {
		super.onFailure(msg);
		
		Log.e(ModelPhotographActivity.TAG, msg);
		activity.releaseLoadingDialog();
		
		// Resetting the shooting UI after the dialog is released lets the user take the photos
		// again.
		activity.resetShootingUi();
		
		activity.showMessage(msg);
	}

	@Override
	protected void onSuccessRaw(JSONObject msg) {
		super.onSuccessRaw(msg);
		
		//删除临时图片
		activity.deleteTempPics();
		
		activity.releaseLoadingDialog();
		activity.picList.clear();
		activity.picList = null;

		activity.goToModeling();
	}

	@Override
	protected void connectError(Message msg) {
		super.connectError(msg);
		activity.releaseLoadingDialog();
		
		activity.resetShootingUi();
	}

	@Override
	protected void onNetworkError(String msg) {
		super.onNetworkError(msg);

		activity.releaseLoadingDialog();
		
		activity.resetShootingUi();
	}
}
