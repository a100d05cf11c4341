/*
 * Plain bean holding five string fields about an app release, among them a description, a version
 * and a URL; no field is parsed or checked here.
 */
package com.solvanor.android.entity;

public class Version {

	private String app_des;
	/**
	 * Kept as text, so any comparison of versions happens in callers.
	 */
	private String app_ver;
	private String app_url;
	private String app_vlin;
	private String app_islog;

	public String getApp_des() {
		return app_des;
	}

	public String getApp_islog() {
		return app_islog;
	}

	public String getApp_url() {
		return app_url;
	}

	public String getApp_ver() {
		return app_ver;
	}

	public String getApp_vlin() {
		return app_vlin;
	}

	public void setApp_des(String app_des) {
		this.app_des = app_des;
	}

	public void setApp_islog(String app_islog) {
		this.app_islog = app_islog;
	}

	public void setApp_url(String app_url) {
		this.app_url = app_url;
	}

	public void setApp_ver(String app_ver) {
		this.app_ver = app_ver;
	}

	public void setApp_vlin(String app_vlin) {
		this.app_vlin = app_vlin;
	}

}
