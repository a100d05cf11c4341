package com.solvanor.android.ui;

/**
 * 地区数据加载线程 <br>
 * <p/>
 * 加载线程，分为加载省份和城市两种，根据mode传入的值判定。
 */
class LocationLoadThread extends Thread {
	final LocationSettingActivity activity;
	private final int mode;

	LocationLoadThread(LocationSettingActivity activity, int loadMode) {
		this.activity = activity;
		mode = loadMode;
	}

	/**
	 * Runs off the UI thread. It replaces the activity's lists here and posts adapter work back
	 * through runOnUiThread.
	 */
	public void run() {
		switch (mode) {
		// 加载省份
		case 0:
			activity.provinces = activity.locationManager.getAllProvinces();

			// An empty result posts nothing, so the grid keeps whatever it showed before.
			if (activity.provinces.size() > 0) {
				activity.runOnUiThread(new ProvinceListUpdater(this));// 组装省份的地区列表的布局数据
			}

			break;
		// 加载城市。
		case 1:
			activity.cities = activity.locationManager.getCitiesByProvId(activity.provinceId);
			activity.cities = activity.locationManager.removeCityById(activity.cities, activity.provinceId);

			// The earlier city check is restored only when sameProvinceTapped is set. cityIndex -1
			// means no city was chosen.
			if (activity.sameProvinceTapped && activity.cityIndex != -1) {
				activity.cities.get(activity.cityIndex).setChecked(true);
				activity.manualInput = true;
			}

			if (activity.cities.size() > 0) {
				activity.runOnUiThread(new CityListUpdater(this));// 设置城市列表的布局
			}
			break;
		default:
			break;
		}
	}
}
