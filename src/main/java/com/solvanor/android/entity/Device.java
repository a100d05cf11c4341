/*
 * Serializable record of one login's device, time and type, with a helper that turns the type code
 * into a display label.
 */
package com.solvanor.android.entity;

import java.io.Serializable;

public class Device implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * 设备
	 */
	private String equipment;
	/**
	 * 登陆设备字段
	 */
	private String login_euqt;
	/**
	 * 登陆时间
	 */
	private String login_time;
	/**
	 * 登陆类型
	 */
	private String login_type;

	public String getEquipment() {
		return equipment;
	}

	/**
	 * Maps the code MOB or PC to its fixed label. Any other value, including null, gives an empty
	 * string, because equals is called on the literal and not on the field.
	 */
	public String getLoginTypeToString() {
		String type = "";

		if ("MOB".equals(this.login_type)) {
			type = "手机登录";
		} else if ("PC".equals(this.login_type)) {
			type = "老来网登录";
		}

		return type;

	}

	public String getLogin_euqt() {
		return login_euqt;
	}

	public String getLogin_time() {
		return login_time;
	}

	public String getLogin_type() {
		return login_type;
	}

	public void setEquipment(String equipment) {
		this.equipment = equipment;
	}

	public void setLogin_euqt(String login_euqt) {
		this.login_euqt = login_euqt;
	}

	public void setLogin_time(String login_time) {
		this.login_time = login_time;
	}

	public void setLogin_type(String login_type) {
		this.login_type = login_type;
	}

}
