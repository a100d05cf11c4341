/*
 * Plain bean for one province, holding its id, name, support value and location flag as strings
 * plus a boolean checked state. LocCity refers back to it through provId.
 */
package com.solvanor.android.entity;

public class LocProvince {
	/**
	 * 是否支持
	 */
	private String isSupport;
	private String locFlag;
	
	private String provId;
	/**
	 * 省份名称
	 */
	private String provName;
	/**
	 * Defaults to false and changes only through setChecked.
	 */
	private boolean isChecked;

	public String getIsSupport() {
		return isSupport;
	}

	public String getLocFlag() {
		return locFlag;
	}

	public String getProvId() {
		return provId;
	}

	public String getProvName() {
		return provName;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public void setIsSupport(String isSupport) {
		this.isSupport = isSupport;
	}

	public void setLocFlag(String locFlag) {
		this.locFlag = locFlag;
	}

	public void setProvId(String provId) {
		this.provId = provId;
	}

	public void setProvName(String provName) {
		this.provName = provName;
	}
}
