/*
 * Adapter for ActivationLocationActivity's province grid. It reads the list that belongs to the
 * current pager page, and each row is one text view whose background and text color show whether
 * that province is checked.
 */
package com.solvanor.android.ui.activation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aeye.android.facerecog.laolai.R;

/**
 * 省列表适配器
 *
 */
class LocationAdapter extends BaseAdapter {
	/**
	 * Serves both pager pages. currentPage 0 reads provinceList and 1 reads willSupportList. Any other
	 * page shows no rows.
	 */
	final ActivationLocationActivity activity;

	LocationAdapter(ActivationLocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		int size = 0;
		if (activity.currentPage == 0) {
			size = activity.provinceList.size();
		} else if (activity.currentPage == 1) {
			size = activity.willSupportList.size();
		}
		return size;
	}

	@Override
	public Object getItem(int position) {
		// Rows are not exposed as items. Callers read the activity lists by position instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProvinceViewHolder mHolder;
		// A recycled view is reused only for an unchecked row. A checked row always gets a freshly
		// inflated item_location view and holder.
		if (convertView != null) {
			if ((activity.currentPage == 0) && (!activity.provinceList.get(position).isChecked())) {
				mHolder = (ProvinceViewHolder) convertView.getTag();
			} else if ((activity.currentPage == 1) && (!activity.willSupportList.get(position).isChecked())) {
				mHolder = (ProvinceViewHolder) convertView.getTag();
			} else {
				mHolder = new ProvinceViewHolder();
				convertView = LayoutInflater.from(activity).inflate(R.layout.item_location, null);
				mHolder.valueText = convertView.findViewById(R.id.loc_tv_value);
				convertView.setTag(mHolder);
			}
		} else {
			mHolder = new ProvinceViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_location, null);
			mHolder.valueText = convertView.findViewById(R.id.loc_tv_value);
			convertView.setTag(mHolder);
		}
		// Any page other than 0 reads willSupportList here, while getCount gives such pages zero
		// rows.
		if (activity.currentPage == 0) {
			mHolder.valueText.setText(activity.provinceList.get(position).getProvName());
			if (activity.provinceList.get(position).isChecked()) {
				// Checked rows get the selection background with white text. All other rows get
				// the plain background with dark text.
				mHolder.valueText.setBackgroundResource(R.drawable.bg_select_location);
				mHolder.valueText.setTextColor(activity.getResources().getColor(R.color.white));
			} else {
				mHolder.valueText.setBackgroundResource(R.drawable.bg_location);
				mHolder.valueText.setTextColor(activity.getResources().getColor(R.color.font_color_ff202020));
			}
		} else {
			mHolder.valueText.setText(activity.willSupportList.get(position).getProvName());
			if (activity.willSupportList.get(position).isChecked()) {
				mHolder.valueText.setBackgroundResource(R.drawable.bg_select_location);
				mHolder.valueText.setTextColor(activity.getResources().getColor(R.color.white));
			} else {
				mHolder.valueText.setBackgroundResource(R.drawable.bg_location);
				mHolder.valueText.setTextColor(activity.getResources().getColor(R.color.font_color_ff202020));
			}
		}
		return convertView;
	}
}
