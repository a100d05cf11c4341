/*
 * Runs on the UI thread after the provinces load. The first run creates the shared grid adapter
 * and attaches it, and later runs only tell it the lists changed.
 */
package com.solvanor.android.ui;

/**
 * 
 *组装省份的地区列表的布局数据
 *
 */
class ProvinceListUpdater implements Runnable {
	private final LocationLoadThread task;

	ProvinceListUpdater(LocationLoadThread locationLoadThread) {
		task = locationLoadThread;
	}

	public void run() {
		if (task.activity.cityAdapter == null) {
			task.activity.cityAdapter = new LocationAdapter(task.activity);
			task.activity.gridView.setAdapter(task.activity.cityAdapter);
		} else {
			task.activity.cityAdapter.notifyDataSetChanged();
		}
	}
}
