/*
 * Holds the current authentication and activation state in a replaceable process-wide instance.
 * fillFrom copies values from a reply's JSON, getters and setters expose them, and writeToParcel
 * with the Parcel constructor carry them across a Parcel. The record id can also be saved to and
 * read from shared preferences under a key that starts with the current user's getLlh value.
 */
package com.solvanor.android.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.solvanor.android.utils.PrefsUtil;

import org.json.JSONObject;

/**
 * 认证/激活状态
 * 
 * Filled from the data of the activeJudge and showUserIdfState replies; kept across a recreated
 * activity as a Parcelable.
 */
public class Authentication implements Parcelable {
	/**
	 * 全局唯一对象
	 */
	private static Authentication instance = new Authentication();
	/**
	 * 用户状态 (user_sts)
	 */
	private String userSts;
	/**
	 * 认证记录编号
	 */
	private String idf_id;
	/**
	 * 认证失败次数
	 */
	private String idf_failnum;
	/**
	 * 审核时间
	 */
	private String auditTime;
	/**
	 * 激活时间
	 */
	private String activeTime;
	/**
	 * 照片比对是否通过 (actResult "1")
	 */
	private boolean comparisonFlag;
	/**
	 * 已认证次数
	 */
	private String authed_num;
	/**
	 * 可认证次数
	 */
	private String all_auth_num;
	/**
	 * 下次认证开始时间
	 */
	private String next_start_time;

	/**
	 * Rebuilds an object from a Parcel. The result is separate from instance until it is passed to
	 * setInstance.
	 */
	public static final Parcelable.Creator<Authentication> CREATOR = new Parcelable.Creator<Authentication>() {
		@Override
		public Authentication createFromParcel(Parcel in) {
			return new Authentication(in);
		}

		@Override
		public Authentication[] newArray(int size) {
			return new Authentication[size];
		}
	};

	private Authentication() {
		super();
	}

	/**
	 * Read in the order writeToParcel writes them.
	 */
	private Authentication(Parcel in) {
		userSts = in.readString();
		idf_id = in.readString();
		idf_failnum = in.readString();
		auditTime = in.readString();
		activeTime = in.readString();
		// Any value other than 1 reads as false, matching the 1 or 0 that writeToParcel writes.
		comparisonFlag = in.readInt() == 1;
		authed_num = in.readString();
		all_auth_num = in.readString();
		next_start_time = in.readString();
	}

	public static Authentication getInstance() {
		return instance;
	}

	public static void setInstance(Authentication instance) {
		// Replaces the shared object, for example with one restored from a Parcel. References
		// taken earlier from getInstance still point at the old object.
		Authentication.instance = instance;
	}

	/**
	 * 用返回的数据填充; a missing key gives "".
	 * 
	 * @param data
	 */
	public void fillFrom(JSONObject data) {
		this.userSts = data.optString("user_sts");
		this.idf_id = data.optString("idf_id");
		this.idf_failnum = data.optString("idf_failnum");
		this.auditTime = data.optString("auditTime");
		this.activeTime = data.optString("activeTime");
		// Only the exact string "1" sets the flag; "0", a missing key or any other value clears
		// it.
		this.comparisonFlag = "1".equals(data.optString("actResult"));
		this.authed_num = data.optString("authed_num");
		this.all_auth_num = data.optString("all_auth_num");
		this.next_start_time = data.optString("next_start_time");
	}

	/**
	 * 将认证记录编号存入sp, per user
	 * 
	 * @param context
	 */
	public void setSPIdfId(Context context) {
		// Example: for a getLlh value of "123", idf_id is stored under the key "123idfId".
		PrefsUtil.putString("authenticationSetting", context, User.getInstance().getLlh() + "idfId", idf_id);
	}

	public String getSPIdfId(Context context) {
		// Returns "" when no id has been saved for the current user.
		return PrefsUtil.getStringWithDefault("authenticationSetting", context,
				User.getInstance().getLlh() + "idfId", "");
	}

	public String getUserSts() {
		return userSts;
	}

	public void setUserSts(String userSts) {
		this.userSts = userSts;
	}

	public String getIdf_id() {
		return idf_id;
	}

	public void setIdf_id(String idf_id) {
		this.idf_id = idf_id;
	}

	public String getIdf_failnum() {
		return idf_failnum;
	}

	public String getAuditTime() {
		return auditTime;
	}

	public String getActiveTime() {
		return activeTime;
	}

	public boolean isComparisonFlag() {
		return comparisonFlag;
	}

	public String getAuthed_num() {
		return authed_num;
	}

	public void setAuthed_num(String authed_num) {
		this.authed_num = authed_num;
	}

	public String getAll_auth_num() {
		return all_auth_num;
	}

	public void setAll_auth_num(String all_auth_num) {
		this.all_auth_num = all_auth_num;
	}

	public String getNext_start_time() {
		return next_start_time;
	}

	public void setNext_start_time(String next_start_time) {
		this.next_start_time = next_start_time;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the Parcel constructor's read order; a new field goes at the
		// same position in both.
		dest.writeString(userSts);
		dest.writeString(idf_id);
		dest.writeString(idf_failnum);
		dest.writeString(auditTime);
		dest.writeString(activeTime);
		dest.writeInt(comparisonFlag ? 1 : 0);
		dest.writeString(authed_num);
		dest.writeString(all_auth_num);
		dest.writeString(next_start_time);
	}
}
