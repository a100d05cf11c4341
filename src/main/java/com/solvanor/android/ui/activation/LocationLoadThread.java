package com.solvanor.android.ui.activation;

import com.solvanor.android.entity.LocProvince;
import com.solvanor.android.utils.LocationDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载地区数据线程
 *
 */
class LocationLoadThread extends Thread {
	private final int page;
	final ActivationLocationActivity activity;

	LocationLoadThread(ActivationLocationActivity activity, int page) {
		this.activity = activity;
		this.page = page;
	}

	@Override
	public void run() {
		// Lists are built only once. A later run with the lists already present sends no message.
		if (activity.allProvinces == null) {
			LocationDatabase instance = LocationDatabase.newInstance();
			activity.allProvinces = instance.getAllProvinces();
			activity.provinceList = new ArrayList<LocProvince>();
			List<LocProvince> supportedList = new ArrayList<LocProvince>();
			List<LocProvince> notYetList = new ArrayList<LocProvince>();
			List<LocProvince> willToList = new ArrayList<LocProvince>();
			activity.willSupportList = new ArrayList<LocProvince>();
			for (LocProvince province : activity.allProvinces) {
				String isSupported = province.getIsSupport();
				// "Y" entries go to both lists. willSupportList gets copies, so checking an item on one
				// page leaves the other page unchanged.
				if ("Y".equals(isSupported)) {
					activity.provinceList.add(province);
					LocProvince copy = new LocProvince();
					copy.setProvId(province.getProvId());
					copy.setProvName(province.getProvName());
					copy.setChecked(province.isChecked());
					copy.setIsSupport(province.getIsSupport());
					copy.setLocFlag(province.getLocFlag());
					activity.willSupportList.add(copy);
				} else if ("A".equals(isSupported)) {
					supportedList.add(province);
				} else if ("N".equals(isSupported)) {
					notYetList.add(province);
				} else if ("W".equals(isSupported)) {
					willToList.add(province);
				}
			}
			// The final order is provinceList = "A" then "Y", and willSupportList = "Y" copies, then "W",
			// then "N". Other codes appear on neither page.
			activity.provinceList.addAll(0, supportedList);
			activity.willSupportList.addAll(activity.willSupportList.size(), willToList);
			activity.willSupportList.addAll(notYetList);
			supportedList.clear();
			notYetList.clear();
			willToList.clear();
			if (activity.provinceList != null) {
				// page 0 asks for the province page (message 2), and page 1 asks for the city page
				// (message 3).
				if (page == 0) {
					activity.handler.sendEmptyMessage(2);
				} else if (page == 1) {
					activity.handler.sendEmptyMessage(3);
				}
			} else {
				activity.handler.sendEmptyMessage(0);
			}
		}
	}
}
