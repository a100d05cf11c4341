package com.solvanor.android.ui;

/**
 * 
 *设置城市列表的布局
 *
 */
class CityListUpdater implements Runnable {

	private final LocationLoadThread task;

	CityListUpdater(LocationLoadThread locationLoadThread) {
		task = locationLoadThread;
	}

	public void run() {
		if (task.activity.cityAdapter == null) {
			task.activity.cityAdapter = new LocationAdapter(task.activity);
			task.activity.gridView.setAdapter(task.activity.cityAdapter);
		} else {
			task.activity.cityAdapter.notifyDataSetChanged();
		}
		// Cleared once the city list is shown, so the next city load restores cityIndex only if
		// a province tap sets sameProvinceTapped again.
		task.activity.sameProvinceTapped = false;
	}
}
