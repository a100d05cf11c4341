/*
 * Supplies the grid cells for the location picker and reads the activity's step, provinces and
 * cities fields directly, so it holds no data of its own. Step 0 shows provinces and step 1 shows
 * cities. Checked rows get the selected background with white text, and other rows get the plain
 * background with dark text. Callers must change the activity's lists and then call
 * notifyDataSetChanged.
 */
package com.solvanor.android.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.aeye.android.facerecog.laolai.R;

/**
 *
 *显示省份和城市gridview列表的item
 *
 */
class LocationAdapter extends BaseAdapter {
	final LocationSettingActivity activity;

	LocationAdapter(LocationSettingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// Each step reads its own list. A null list for the current step, or any step other than
		// 0, 1 or 2, gives zero cells.
		if (activity.step == 0 && activity.provinces != null) {
			return activity.provinces.size();
		} else if (activity.step == 1 && activity.cities != null) {
			return activity.cities.size();
		} else if (activity.step == 2 && activity.cities != null) {
			return activity.cities.size();
		}

		return 0;
	}

	@Override
	public Object getItem(int position) {
		// getItem returns null and getItemId returns 0, so click handling indexes the activity's
		// lists by position itself.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 使用ViewHolder模式处理
		LocationItemHolder holder;

		// A recycled view is reused only when the row at this position is unchecked. A checked
		// row, or any step other than 0 and 1, gets a freshly inflated view with a new holder.
		if (convertView != null) {
			if (activity.step == 0
					&& !activity.provinces.get(position).isChecked()) {
				holder = (LocationItemHolder) convertView.getTag();
			} else if (activity.step == 1
					&& !activity.cities.get(position).isChecked()) {
				holder = (LocationItemHolder) convertView.getTag();
			} else {
				holder = new LocationItemHolder();
				convertView = LayoutInflater.from(activity)
						.inflate(R.layout.item_location, null);
				holder.valueView = convertView
						.findViewById(R.id.loc_tv_value);
				convertView.setTag(holder);
			}
		} else {
			// With nothing to recycle, the layout is inflated and its holder stored as the tag, so
			// later reuse finds the value view without another lookup.
			holder = new LocationItemHolder();
			convertView = LayoutInflater.from(activity)
					.inflate(R.layout.item_location, null);
			holder.valueView = convertView
					.findViewById(R.id.loc_tv_value);
			convertView.setTag(holder);
		}

		// Both steps set the background and text color on every bind, because a reused view may
		// still carry the selected style from an earlier row.
		if (activity.step == 0) {
			holder.valueView.setText(activity.provinces.get(position).getProvName());

			if (activity.provinces.get(position).isChecked()) {
				holder.valueView
						.setBackgroundResource(R.drawable.bg_select_location);
				holder.valueView.setTextColor(activity.getResources().getColor(
						R.color.white));
			} else {
				holder.valueView.setBackgroundResource(R.drawable.bg_location);
				holder.valueView.setTextColor(activity.getResources().getColor(
						R.color.font_color_ff202020));
			}
		} else if (activity.step == 1) {
			if (activity.cities.get(position).isChecked()) {
				holder.valueView
						.setBackgroundResource(R.drawable.bg_select_location);
				holder.valueView.setTextColor(activity.getResources().getColor(
						R.color.white));
			} else {
				holder.valueView.setBackgroundResource(R.drawable.bg_location);
				holder.valueView.setTextColor(activity.getResources().getColor(
						R.color.font_color_ff202020));
			}
			holder.valueView.setText(activity.cities.get(position).getCityName());
		}

		return convertView;
	}
}
