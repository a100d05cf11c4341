/*
 * Shows the activity's locCities list as rows. Each city name is drawn with a selected or
 * unselected background and text colour, chosen from the item's checked flag.
 */
package com.solvanor.android.ui.activation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aeye.android.facerecog.laolai.R;
import com.solvanor.android.entity.LocCity;

class CityListAdapter extends BaseAdapter {
    final ActivationChoosedActivity activity;

    CityListAdapter(ActivationChoosedActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Reads locCities on every call, so a list replaced by the loader appears after the next
        // notify. A null list gives an empty adapter.
        return activity.locCities != null
                ? activity.locCities.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return activity.locCities != null ? activity.locCities
                .get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers cannot tell rows apart by id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityViewHolder holder = null;
        // A recycled view is reused only for unchecked rows; a checked row always inflates a new
        // view and holder. getView is only asked for positions below getCount, so a null list
        // never reaches this line.
        if (convertView == null
                || activity.locCities.get(position).isChecked()) {
            // 没有缓存或当前项已选中，新建
            holder = new CityViewHolder();
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.item_location, null);
            holder.cityTextView = convertView
                    .findViewById(R.id.loc_tv_value);
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }
        // 设置城市名称
        holder.cityTextView.setText(activity.locCities
                .get(position).getCityName());
        // Both branches set both background and text colour, because a recycled view may still
        // carry the other state's styling.
        if (activity.locCities.get(position)
                .isChecked()) {
            holder.cityTextView
                    .setBackgroundResource(R.drawable.bg_select_location);
            holder.cityTextView.setTextColor(activity.getResources()
                    .getColor(R.color.white));

        } else {
            holder.cityTextView
                    .setBackgroundResource(R.drawable.bg_location);
            holder.cityTextView.setTextColor(activity.getResources()
                    .getColor(R.color.font_color_ff202020));
        }
        return convertView;
    }
}
