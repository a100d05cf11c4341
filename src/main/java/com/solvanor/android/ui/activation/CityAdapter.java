/*
 * Lists names for the city and district popups by reading the activity's popupType,
 * municipalityChosen, cities and zones on every call, so the row count and row text follow
 * whatever lists the activity holds when the grid asks for them.
 */
package com.solvanor.android.ui.activation;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aeye.android.facerecog.laolai.R;

/**
 * Serves both the city popup (popupType 1) and the district popup (2); in municipality mode the
 * district popup lists cities, not zones.
 */
class CityAdapter extends BaseAdapter {
	private final ActivationIdentityActivity activity;
	
	CityAdapter(ActivationIdentityActivity activation) {
		this.activity = activation;
	}

	@Override
	public int getCount() {
		// Any other popupType, or a null list, yields zero rows, so the grid shows nothing.
		int size = 0;
		if (activity.popupType == 1) {
			if (activity.cities != null) {
				size = activity.cities.size();
			}
		} else if (activity.popupType == 2) {
			if (activity.municipalityChosen) {
				if (activity.cities != null) {
					size = activity.cities.size();
				}
			} else {
				if (activity.zones != null) {
					size = activity.zones.size();
				}
			}
		}
		return size;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Recycled rows already carry their holder in the tag; only a new row inflates the layout
		// and looks up its text view.
		if (convertView == null) {
			holder = new ViewHolder(activity);
			convertView = View.inflate(activity, R.layout.item_live_city_loc, null);
			holder.textView = convertView.findViewById(R.id.tv_live);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		// These branches must match getCount: the same popupType and municipalityChosen decide
		// whether position indexes cities or zones.
		if (activity.popupType == 1) {
			holder.textView.setText(activity.cities.get(position).getCityName());
		} else if (activity.popupType == 2) {
			if (activity.municipalityChosen) {
				holder.textView.setText(activity.cities.get(position).getCityName());
			} else {
				holder.textView.setText(activity.zones.get(position).getZoneName());
			}
		}
		return convertView;
	}

}
