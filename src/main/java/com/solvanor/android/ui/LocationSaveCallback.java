/*
 * Handles the reply to a location save request made from LocationSettingActivity. On success it
 * copies the activity's localName and locaTag into the User singleton, opens UserinfoActivity with
 * the name under "location", and finishes the activity; failure only goes to the base handler.
 */
package com.solvanor.android.ui;

import android.content.Context;
import android.os.Bundle;

import com.solvanor.android.api.ResultResponseHandler;
import com.solvanor.android.entity.User;

import org.json.JSONObject;

/**
 * 网络请求后回调函数
 */
class LocationSaveCallback extends ResultResponseHandler {
	final LocationSettingActivity activity;

	LocationSaveCallback(LocationSettingActivity activity, Context context) {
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
		// The activity fields are read when the reply arrives, so they must be filled before the
		// request is sent.
		User.getInstance().setUserLocation(activity.localName);
		User.getInstance().setUserLocationTag(activity.locaTag);
		Bundle bundle = new Bundle();
		bundle.putString("location", activity.localName);
		activity.openActivity(UserinfoActivity.class, bundle);
		activity.finish();
	}
}
