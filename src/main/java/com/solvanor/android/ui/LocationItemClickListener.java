package com.solvanor.android.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * 
 *点击item事件
 *
 */
class LocationItemClickListener implements AdapterView.OnItemClickListener {
	final LocationSettingActivity activity;

	LocationItemClickListener(LocationSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 如果是选择省一级
		if (activity.step == 0) {
			// 切换到市一级地区列表模式
			activity.step = 1;
			// provinceName takes the province id, not its display name. The city load passes it to
			// getCities.
			activity.provinceName = activity.provinces.get(position).getProvId();

			activity.locatingLayout.setVisibility(View.GONE);
			activity.currentLocationText.setVisibility(View.GONE);
			activity.allText.setVisibility(View.GONE);

			// 省份
			activity.chosenLayout.setVisibility(View.VISIBLE);
			activity.provinceText.setText(activity.provinces.get(position).getProvName());

			activity.provinces.get(position).setChecked(true);

			activity.manualInput = false;

			// The row was just checked, so this holds only when the same province is tapped again.
			// In that case cityText is kept and the city load re-checks pendingIndex.
			if (activity.selectedIndex == position
					&& activity.provinces.get(position).isChecked()) {
				activity.locatedOk = true;
			} else {
				activity.locatedOk = false;
				activity.cityText.setText(null);
				// A city chosen in another province no longer applies.
				activity.pendingIndex = -1;
			}

			// The previous province is unchecked only when a different one was tapped.
			if (activity.selectedIndex != -1 && !activity.locatedOk) {
				activity.provinces.get(activity.selectedIndex).setChecked(false);
			}
			activity.selectedIndex = position;

			// 载入城市数据, after the flags that the load reads are set
			activity.startLocating(activity.step);

			activity.cityAdapter.notifyDataSetChanged();
		} else if (activity.step == 1) {

			// Choosing a city marks the input as manual and shows the done button.
			activity.manualInput = true;
			activity.cityText.setText(activity.cities.get(position).getCityName());
			activity.doneButton.setVisibility(View.VISIBLE);
			activity.cities.get(position).setChecked(true);

			// Mirrors the province branch. Tapping the chosen city again keeps it checked.
			// Otherwise the old city is unchecked and pendingIndex moves to the new one.
			if (activity.pendingIndex == position && activity.cities.get(position).isChecked()) {
				activity.locateFailed = true;
			} else {
				activity.locateFailed = false;
			}

			if (activity.pendingIndex != -1 && !activity.locateFailed) {
				activity.cities.get(activity.pendingIndex).setChecked(false);
			}

			activity.pendingIndex = position;

			activity.cityAdapter.notifyDataSetChanged();
		}
	}
}
