/*
 * Fills the location labels when the locating dialog closes, using the text the location listener
 * left in the activity's buffer.
 */
package com.solvanor.android.ui;

import android.content.DialogInterface;

import com.aeye.android.facerecog.laolai.R;
import com.solvanor.android.utils.DialogDismissListener;
import com.solvanor.android.utils.PrefsUtil;

/**
 * 
 *定位对话框关闭回调
 *
 */
class LocationDialogCallback implements DialogDismissListener {
	final LocationSettingActivity activity;

	LocationDialogCallback(LocationSettingActivity activity) {
		this.activity = activity;
	}

	// 隐藏Dialog
	@Override
	public void onDismissed(DialogInterface dialog) {

		// 如果定位信息不为空，则设置地点
		if (activity.locationBuffer != null) {

			// The buffer holds two comma-joined parts. For "X,Y", X goes to the first label and Y
			// to the second.
			activity.locatingText1.setText(activity.locationBuffer.toString()
					.split(",")[0]);
			activity.locatingText2.setText(activity.locationBuffer.toString()
					.split(",")[1]);
		} else {
			activity.locatingText1.setText(activity.getResources().getString(
					R.string.somewhere_in_the_world));
			// With no location, the first label shows the fallback text and the stored "location"
			// setting is written as null.
			PrefsUtil.putString("settings", activity, "location", null);
		}
	}

}
