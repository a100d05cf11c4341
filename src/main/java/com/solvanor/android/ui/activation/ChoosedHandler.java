/*
 * Handler for ActivationChoosedActivity. Message 0 shows a location-load error, and message 1
 * restores a saved city check and refreshes the city grid.
 */
package com.solvanor.android.ui.activation;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.aeye.android.facerecog.laolai.R;

/**
 * 选择地区异步处理类
 *
 */
class ChoosedHandler extends Handler {
	final ActivationChoosedActivity activity;

	ChoosedHandler(ActivationChoosedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.showMessage(R.string.get_localinfo_error);
			break;
		case 1:
			// The checkmark and next button come back only when a city was chosen and both the
			// province and city positions are recorded (not -1).
			if (activity.isCheckedCity && activity.provCheckPosition != -1 && activity.cityCheckPosition != -1) {
				activity.locCities.get(activity.cityCheckPosition).setChecked(true);
				activity.nextButton.setVisibility(View.VISIBLE);
			}
			// The adapter is created on the first message. Later messages only notify it of
			// changes.
			if (activity.cityAdapter == null) {
				activity.cityAdapter = new CityListAdapter(activity);
				activity.locationGrid.setAdapter(activity.cityAdapter);
			} else {
				activity.cityAdapter.notifyDataSetChanged();
			}
			break;
		}
	}
}
