/*
 * Plain bean for one city, linked to a province through provId. isSupport is kept as a string, and
 * isChecked is a boolean flag that only its setter changes.
 */
package com.solvanor.android.entity;

public class LocCity {
	private String cityId;
	private String cityName;
	private String provId;
	/**
	 * Stored as text, so callers compare its string value rather than a boolean.
	 */
	private String isSupport;
	private boolean isChecked;

	public String getCityId() {
		return cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public String getIsSupport() {
		return isSupport;
	}

	public String getProvId() {
		return provId;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setIsSupport(String isSupport) {
		this.isSupport = isSupport;
	}

	public void setProvId(String provId) {
		this.provId = provId;
	}

}
