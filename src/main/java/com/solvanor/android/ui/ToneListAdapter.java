/*
 * Supplies one row per entry in the activity's toneNames, showing a check mark and highlight
 * colour on the row at selectedIndex; getItem and getItemId are not used.
 */
package com.solvanor.android.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.aeye.android.facerecog.laolai.R;

class ToneListAdapter extends BaseAdapter {

	final ChooseToneActivity activity;
	
	ToneListAdapter(ChooseToneActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.toneNames.size();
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
		View view = convertView;
		ToneViewHolder holder;
		
		// A recycled row is reused only while its check mark is hidden, because this method never
		// hides it; a checked row is replaced by a freshly inflated one so the mark cannot appear
		// on another tone.
		if (view != null && ((ToneViewHolder) view.getTag()).checkView.getVisibility() != View.VISIBLE) {
			holder = (ToneViewHolder) view.getTag();
		} else {
			view = View.inflate(activity, R.layout.item_tonelist, null);

			holder = new ToneViewHolder();
			holder.nameView = view.findViewById(R.id.tv_tone_name);
			holder.checkView = view.findViewById(R.id.iv_tone_check);
			
			view.setTag(holder);
		}
		
		holder.nameView.setText(activity.toneNames.get(position));
	
		if (position == activity.selectedIndex) {
			holder.checkView.setVisibility(View.VISIBLE);
			holder.nameView
					.setTextColor(activity.getResources().getColor(R.color.choosed_tone));
		}
		return view;
	}
	
}
