/*
 * Feeds a ListView with one row per authentication record: a state icon, the record time and the
 * state text. setData swaps the backing list and redraws, and getView fills a recycled or newly
 * inflated row from the item at that position.
 */
package com.solvanor.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aeye.android.facerecog.laolai.R;
import com.solvanor.android.entity.HistoryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 认证历史记录列表：状态图标、认证时间和认证状态
 */
public class HistoryAdapter extends BaseAdapter {
	private List<HistoryItem> items = new ArrayList<HistoryItem>();

	public void setData(List<HistoryItem> items) {
		// A null list becomes an empty one, so getCount returns 0 and getView is never asked for a
		// row.
		this.items = items == null ? new ArrayList<HistoryItem>() : items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow row order rather than the record and
		// change after setData.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history, parent, false);
		}
		HistoryItem item = items.get(position);
		((ImageView) view.findViewById(R.id.iv_history_state)).setImageResource(item.getStateIconId());
		((TextView) view.findViewById(R.id.tv_history_time)).setText(item.getIdf_time());
		((TextView) view.findViewById(R.id.tv_history_state)).setText(item.getIdf_state());
		return view;
	}
}
