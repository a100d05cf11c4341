/*
 * Feeds a ListView with one row per login device, showing the device name and a second line that
 * joins the login type and the last-use time. setDevices swaps the backing list and redraws, and
 * getView fills a recycled or newly inflated row from the device at that position.
 */
package com.solvanor.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aeye.android.facerecog.laolai.R;
import com.solvanor.android.entity.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录设备列表：设备名称、登录方式和最后一次使用时间
 */
public class DeviceListAdapter extends BaseAdapter {
	private List<Device> devices = new ArrayList<Device>();

	public void setDevices(List<Device> devices) {
		// A null list becomes an empty one, so getCount returns 0 instead of failing. The caller's
		// list is kept by reference, not copied.
		this.devices = devices == null ? new ArrayList<Device>() : devices;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return devices.size();
	}

	@Override
	public Object getItem(int position) {
		return devices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// Inflating with attachToRoot false leaves adding the row to the ListView itself.
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_list, parent, false);
		}
		Device device = devices.get(position);
		((TextView) view.findViewById(R.id.tv_device_name)).setText(device.getEquipment());
		((TextView) view.findViewById(R.id.tv_device_desc)).setText(device.getLoginTypeToString()
				+ "，最后一次使用时间: " + device.getLogin_time());
		return view;
	}
}
