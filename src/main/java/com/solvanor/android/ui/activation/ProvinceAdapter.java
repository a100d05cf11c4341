/*
 * Feeds one of three province grids picked by level: 0 hot, 1 north, 2 south. Row counts come from
 * the original lists, while row text comes from the trimmed display copies, so each pair must keep
 * the same size and order.
 */
package com.solvanor.android.ui.activation;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aeye.android.facerecog.laolai.R;

class ProvinceAdapter extends BaseAdapter {
	private final ActivationIdentityActivity activity;
	private int level;
	
	public ProvinceAdapter(ActivationIdentityActivity activity, int level) {
		this.activity = activity;
		this.level = level;
	}

	@Override
	public int getCount() {
		// A null list or an unknown level gives zero rows.
		int size = 0;
		if (level == 0) {
			if (activity.hotProvinces != null) {
				size = activity.hotProvinces.size();
			}
		} else if (level == 1 ) {
			if (activity.northProvinces != null) {
				size = activity.northProvinces.size();
			}
		} else if( level == 2) {
			if (activity.southProvinces != null) {
				size = activity.southProvinces.size();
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
		// Recycled rows keep their ViewHolder in the tag, so inflation and findViewById happen
		// only for new rows.
		if (convertView == null) {
			holder = new ViewHolder(activity);
			convertView = View.inflate(activity, R.layout.item_live_prov_loc, null);
			holder.textView = convertView.findViewById(R.id.tv_live);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		// Text comes from the display copy, whose names trimProvinceNames may shorten; clicks read
		// the original list at the same position.
		if ( level == 0) {
			holder.textView.setText(activity.hotDisplayList.get(position).getProvName());
		} else if ( level == 1 ) {
			holder.textView.setText(activity.northDisplayList.get(position).getProvName());
		} else if (level == 2) {
			holder.textView.setText(activity.southDisplayList.get(position).getProvName());
		}
		return convertView;
	}
}
