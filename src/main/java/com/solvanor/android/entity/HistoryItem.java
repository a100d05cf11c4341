/*
 * Holds one authentication record's time and state text and maps the state to a status icon.
 */
package com.solvanor.android.entity;

import com.aeye.android.facerecog.laolai.R;

public class HistoryItem {
	/**
	 * 认证状态
	 */
	private String idf_state;
	/**
	 * 认证时间
	 */
	private String idf_time;

	public HistoryItem(String idf_time, String idf_state) {
		this.idf_time = idf_time;
		this.idf_state = idf_state;
	}

	public String getIdf_state() {
		return idf_state;
	}

	public String getIdf_time() {
		return idf_time;
	}

	/**
	 * 获取认证状态的ico图标
	 * 
	 * @return
	 */
	public int getStateIconId() {
		// Each known state text selects an icon. The appeal text and any unrecognised value,
		// including null, fall through to the waiting icon, so this initial value is always
		// overwritten.
		int iconId = R.drawable.authentication_failure;
		if ("认证失败".equals(this.idf_state)) {
			iconId = R.drawable.authentication_failure;
		} else if ("认证成功".equals(this.idf_state)) {
			iconId = R.drawable.authentication_success;
		} else if ("审核成功".equals(this.idf_state)) {
			iconId = R.drawable.authentication_success;
		} else if ("审核失败".equals(this.idf_state)) {
			
			iconId = R.drawable.authentication_failure;
			
		} else if ("申诉状态".equals(this.idf_state)) {
			iconId = R.drawable.authentication_waiting;
		} else {
			iconId = R.drawable.authentication_waiting;
		}
		return iconId;
	}

	public void setIdf_state(String idf_state) {
		this.idf_state = idf_state;
	}

	public void setIdf_time(String idf_time) {
		this.idf_time = idf_time;
	}

}
