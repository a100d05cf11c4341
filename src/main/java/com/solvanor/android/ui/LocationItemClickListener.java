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
			// The city load passes the province id, not its display name, to getCities.
			activity.provinceId = activity.provinces.get(position).getProvId();

			activity.locatingLayout.setVisibility(View.GONE);
			activity.currentLocationText.setVisibility(View.GONE);
			activity.allText.setVisibility(View.GONE);

			// 省份
			activity.chosenLayout.setVisibility(View.VISIBLE);
			activity.provinceText.setText(activity.provinces.get(position).getProvName());

			activity.provinces.get(position).setChecked(true);

			activity.manualInput = false;

			// The row was just checked, so this holds only when the same province is tapped again.
			// In that case cityText is kept and the city load re-checks cityIndex.
			if (activity.provinceIndex == position
					&& activity.provinces.get(position).isChecked()) {
				activity.sameProvinceTapped = true;
			} else {
				activity.sameProvinceTapped = false;
				activity.cityText.setText(null);
				// A city chosen in another province no longer applies.
				activity.cityIndex = -1;
			}

			// The previous province is unchecked only when a different one was tapped.
			if (activity.provinceIndex != -1 && !activity.sameProvinceTapped) {
				activity.provinces.get(activity.provinceIndex).setChecked(false);
			}
			activity.provinceIndex = position;

			// 载入城市数据, after the flags that the load reads are set
			activity.loadLocations(activity.step);

			activity.cityAdapter.notifyDataSetChanged();
		} else if (activity.step == 1) {

			// Choosing a city marks the input as manual and shows the done button.
			activity.manualInput = true;
			activity.cityText.setText(activity.cities.get(position).getCityName());
			activity.doneButton.setVisibility(View.VISIBLE);
			activity.cities.get(position).setChecked(true);

			// Mirrors the province branch. Tapping the chosen city again keeps it checked.
			// Otherwise the old city is unchecked and cityIndex moves to the new one.
			if (activity.cityIndex == position && activity.cities.get(position).isChecked()) {
				activity.sameCityTapped = true;
			} else {
				activity.sameCityTapped = false;
			}

			if (activity.cityIndex != -1 && !activity.sameCityTapped) {
				activity.cities.get(activity.cityIndex).setChecked(false);
			}

			activity.cityIndex = position;

			activity.cityAdapter.notifyDataSetChanged();
		}
	}
}
