/*
 * Handles messages for the location activity: what 0 only logs a failed list load, and 2 and 3 set
 * currentPage to 0 or 1 and show the matching grid's adapter.
 */
package com.solvanor.android.ui.activation;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class LocationHandler extends Handler {
	
	private final ActivationLocationActivity activity;
	
	LocationHandler(ActivationLocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			Log.i(ActivationLocationActivity.TAG, "获取城市列表失败");
			break;
		case 2:
			activity.currentPage = 0;
			// Each grid's adapter is created and attached once; later messages only call
			// notifyDataSetChanged so the existing adapter re-reads the data.
			if (activity.provinceAdapter == null) {
				activity.provinceAdapter = new LocationAdapter(activity);
				activity.supportGrid.setAdapter(activity.provinceAdapter);
			} else {
				activity.provinceAdapter.notifyDataSetChanged();
			}
			break;
		case 3:
			activity.currentPage = 1;
			if (activity.willSupportAdapter == null) {
				activity.willSupportAdapter = new LocationAdapter(activity);
				activity.willSupportGrid.setAdapter(activity.willSupportAdapter);
			} else {
				activity.willSupportAdapter.notifyDataSetChanged();
			}
			break;
		}
	}
}
