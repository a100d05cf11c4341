/*
 * Loads all provinces off the UI thread, sorts them into hot, north and south lists on the
 * activity and builds trimmed display copies. It then posts ProvinceAdaptersRunnable, or
 * ProvinceLoadErrorRunnable when the load returns null; both read the activity through this
 * thread's field.
 */
package com.solvanor.android.ui.activation;

import com.solvanor.android.entity.LocProvince;

import java.util.ArrayList;
import java.util.List;

class ProvinceLoadThread extends Thread {
	final ActivationIdentityActivity activity;
	
	ProvinceLoadThread(ActivationIdentityActivity activation) {
		this.activity = activation;
	}
	
	/**
	 * Copies each province field by field into a new object, so trimming names in a display list
	 * leaves the originals untouched.
	 */
	private List<LocProvince> copyProvinces(List<LocProvince> provinces) {
		List<LocProvince> newProvinces = new ArrayList<LocProvince>();
		for (LocProvince p : provinces) {
			LocProvince np = new LocProvince();
			np.setChecked(p.isChecked());
			np.setIsSupport(p.getIsSupport());
			np.setLocFlag(p.getLocFlag());
			np.setProvId(p.getProvId());
			np.setProvName(p.getProvName());
			newProvinces.add(np);
		}
		return newProvinces;
	}
	
	public void run() {
		// 获取省信息
		activity.allProvinces = activity.cityDataManager.getAllProvinces();
		if (activity.allProvinces != null) {
			activity.hotProvinces = new ArrayList<LocProvince>();
			activity.northProvinces = new ArrayList<LocProvince>();
			activity.southProvinces = new ArrayList<LocProvince>();

			for (LocProvince province : activity.allProvinces) {
				String isSupport = province.getIsSupport();
				String locFlag = province.getLocFlag();
				// Support wins over region: a province with isSupport "A" or "Y" goes only to hot
				// even if locFlag is "N", and one matching none of the flags lands in no list.
				if ("A".equals(isSupport) || "Y".equals(isSupport)) {
					activity.hotProvinces.add(province);
				} else if ("N".equals(locFlag)) {
					activity.northProvinces.add(province);
				} else if ("S".equals(locFlag)) {
					activity.southProvinces.add(province);
				}
			}

			activity.hotDisplayList = copyProvinces(activity.hotProvinces);
			activity.trimProvinceNames(activity.hotDisplayList);
			
			activity.northDisplayList = copyProvinces(activity.northProvinces);
			activity.trimProvinceNames(activity.northDisplayList);
			
			activity.southDisplayList = copyProvinces(activity.southProvinces);
			activity.trimProvinceNames(activity.southDisplayList);
			
			//更新视图适配器
			activity.runOnUiThread(new ProvinceAdaptersRunnable(this));
		} else {
			activity.runOnUiThread(new ProvinceLoadErrorRunnable(this));
		}
	}
}
