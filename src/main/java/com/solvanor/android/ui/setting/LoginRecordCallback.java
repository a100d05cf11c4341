/*
 * Receives the login-record reply for AccountSafetyActivty. It converts the data into a list of
 * Device, stores the list on the activity, and shows the first device's login time as the latest
 * login.
 */
package com.solvanor.android.ui.setting;

import android.content.Context;

import com.google.gson.Gson;
import com.solvanor.android.api.JsonResponseCallback;

class LoginRecordCallback extends JsonResponseCallback {
	final AccountSafetyActivty activity;

	LoginRecordCallback(AccountSafetyActivty activity, Context context,
			boolean showProgressDialog, boolean showToast) {
		super(context, showProgressDialog, showToast);
		this.activity = activity;
	}

	@Override
	protected void onData(Object data) {
		super.onData(data);
		Gson gson = new Gson();
		// Writing the parsed data back to JSON and reading it with DeviceListType turns generic
		// maps into typed Device objects. Null data yields null.
		activity.devices = gson.fromJson(gson.toJson(data), new DeviceListType(this).getType());
		if(activity.devices != null && activity.devices.size() != 0){
			String time = activity.devices.get(0).getLogin_time();
			// Drops the last three characters, so a 19-character time shows its first 16. A time
			// shorter than three characters throws.
			activity.loginInfoView.setText("最近登录：" + time.substring(0, time.length() - 3));
		}
	}
}
