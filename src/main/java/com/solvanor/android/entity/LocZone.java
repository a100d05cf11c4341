/*
 * Plain bean for one zone, tied to its city through cityId in the same way LocCity is tied to a
 * province. Every field except isChecked is a string.
 */
package com.solvanor.android.entity;

public class LocZone {
	private String cityId;
	/**
	 * Defaults to false; only setChecked changes it.
	 */
	private boolean isChecked;
	private String isSupport;
	private String zoneId;
	private String zoneName;

	public String getCityId() {
		return cityId;
	}

	public String getIsSupport() {
		return isSupport;
	}

	public String getZoneId() {
		return zoneId;
	}

	public String getZoneName() {
		return zoneName;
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

	public void setIsSupport(String isSupport) {
		this.isSupport = isSupport;
	}

	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}

	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}
}
