/*
 * Records locating results in the activity. A failure clears the location buffer. A success builds
 * a comma-joined two-part place name, shows the done button and saves that name under "location"
 * in "settings". The dialog callback later splits this buffer on the comma.
 */
package com.solvanor.android.ui;

import android.view.View;

import com.baidu.location.BDLocation;
import com.solvanor.android.utils.LocationCallback;
import com.solvanor.android.utils.PrefsUtil;

/**
 * 
 *定位返回
 *
 */
class LocationResultListener implements LocationCallback {
	final LocationSettingActivity activity;

	LocationResultListener(LocationSettingActivity activity) {
		this.activity = activity;
	}

	// 定位失败
	public void onLocationFailed() {
		activity.locationBuffer = null;
	}

	// 定位成功
	public void onLocationReceived(BDLocation location) {
		activity.locationBuffer = new StringBuffer();

		String province = location.getProvince();
		String city = location.getCity();
		String district = location.getDistrict();

		// 拼接定位地点 如:北京北京,朝阳区
		if (province.equals(city)) {
			activity.locationBuffer.append(city);
			activity.locationBuffer.append(",");
			activity.locationBuffer.append(district);
		} else {
			activity.locationBuffer.append(province);
			activity.locationBuffer.append(",");
			activity.locationBuffer.append(city);
		}

		activity.locaTag = "0";

		activity.doneButton.setVisibility(View.VISIBLE);
		PrefsUtil.putString("settings", activity, "location", activity.locationBuffer
				.toString());
	}

	public void onPoiReceived(BDLocation location) {
	}
}
