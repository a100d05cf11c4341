/*
 * Process-wide holder for the signed-in user's profile, reached through a static instance that
 * clear replaces with a fresh empty object. initUser fills the core fields from a JSON object,
 * saveUserinfo2Sp copies four of them into shared preferences, and the view helpers show the
 * avatar and the sex label. setHeader works with HeadImageCache: it tries the digest-named avatar
 * file, then the llh-named one, and otherwise shows a built-in image chosen by sex. The class is
 * Serializable, so a stored copy can be put back with setInstance.
 */
package com.solvanor.android.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.TextView;

import com.aeye.android.facerecog.laolai.R;
import com.solvanor.android.cache.HeadImageCache;
import com.solvanor.android.utils.BitmapUtils;
import com.solvanor.android.utils.PrefsUtil;
import com.solvanor.android.utils.ResourceUtil;

import java.io.File;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户
 * 
 * 
 */
public class User implements Serializable {
	/**
	 * 确保同一包名字系列化不发生异常
	 */
	private static final long serialVersionUID = 2730415340191324002L;
	/**
	 * 全局唯一对象
	 */
	private static User instance = new User();
	/**
	 * HeadImageCache uses this as the key for avatar file names, both raw and hashed.
	 */
	private String llh;
	/**
	 * 用户名
	 */
	private String userName;
	/**
	 * 用户别名
	 */
	private String userNickname;
	/**
	 * 是否SS
	 */
	private String userIsSS;
	/**
	 * 模型类型标识
	 */
	private String modelType;
	/**
	 * 用户电话
	 */
	private String userMobile;
	/**
	 * 证件
	 */
	private String userIdent;
	/**
	 * 证件时间
	 */
	private String userTime;
	/**
	 * 个人头像的URL路径
	 */
	private String userImgurl;
	/**
	 * 详细姓名
	 */
	private String userAllName;
	/**
	 * 性别
	 */
	private String userSex;
	/**
	 * 用户所在地
	 */
	private String userLocation;
	/**
	 * 用户所在地的标识ID
	 */
	private String userLocationTag;
	/**
	 * 用户地址
	 */
	private String userAddress;
	/**
	 * 会话ID
	 */
	private String sessionId;
	/**
	 * 用户密码
	 */
	private String userPasswork;
	/**
	 * 用户是否激活
	 */
	private boolean userIsActivate;
	/**
	 * 用户推广ID
	 */
	private String userSoseId;
	/**
	 * 用户推广地区
	 */
	private String UserSoseArea;
	/**
	 * 用户组织标识ID
	 */
	private String userOrgn;
	/**
	 * 上次登陆时间
	 */
	private String lastLoginTime;
	/**
	 * 消息是否已读
	 */
	private boolean msgIsRead;

	/**
	 * 头像的MD5校验码
	 */
	private String headMd5;

	/**
	 * Private, so outside code gets profiles only through getInstance, setInstance or
	 * deserialization.
	 */
	private User() {
		super();
	}

	/**
	 * 获取
	 * 
	 * @return
	 */
	public static User getInstance() {
		return instance;
	}

	/**
	 * 设置
	 * 
	 * @param instance
	 */
	public static void setInstance(User instance) {
		// Replaces the shared profile; anything holding the old reference keeps seeing the old
		// data.
		User.instance = instance;
	}

	/**
	 * 清空数据
	 */
	public void clear() {

		// Swaps the static instance instead of resetting fields, so the object this is called on
		// keeps its data; callers must call getInstance again afterwards.
		instance = new User();
	}

	/**
	 * 获取
	 * 
	 * @return
	 */
	public String getHeadMd5() {
		return headMd5;
	}

	/**
	 * 获取
	 * 
	 * @return
	 */
	public String getLastLoginTime() {
		return lastLoginTime;
	}

	/**
	 * 获取
	 * 
	 * @return
	 */
	public String getLlh() {
		return llh;
	}

	/**
	 * 获取
	 * 
	 * @return
	 */
	public String getModelType() {
		return modelType;
	}

	/**
	 * 获取
	 * 
	 * @return
	 */
	public String getSessionId() {
		return sessionId;
	}

	/**
	 * 获取
	 * 
	 * @return
	 */
	public String getUserAddress() {
		return userAddress;
	}

	/**
	 * 获取
	 * 
	 * @return
	 */
	public String getUserAllName() {
		return userAllName;
	}

	/**
	 * 获取
	 * 
	 * @return
	 */
	public String getUserIdent() {
		return userIdent;
	}

	/**
	 * 获取
	 * 
	 * @return
	 */
	public String getUserImgurl() {
		return userImgurl;
	}

	/**
	 * 获取 用户是否SS 0:否,1:是
	 * 
	 * @return
	 */
	public String getUserIsSS() {
		return userIsSS;
	}

	/**
	 * 获取地区
	 * 
	 * @return
	 */
	public String getUserLocation() {
		return userLocation;
	}

	/**
	 * 获取地区Tag
	 * 
	 * @return
	 */
	public String getUserLocationTag() {
		return userLocationTag;
	}

	/**
	 * 获取
	 * 
	 * @return
	 */
	public String getUserMobile() {
		return userMobile;
	}

	/**
	 * 获取
	 * 
	 * @return
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * 获取
	 * 
	 * @return
	 */
	public String getUserNickname() {
		return userNickname;
	}

	/**
	 * 获取
	 * 
	 * @return
	 */
	public String getUserOrgn() {
		return userOrgn;
	}

	/**
	 * 获取
	 * 
	 * @return
	 */
	public String getUserPasswork() {
		return userPasswork;
	}

	/**
	 * 获取
	 * 
	 * @return
	 */
	public String getUserSex() {
		return userSex;
	}

	/**
	 * 获取
	 * 
	 * @return
	 */
	public String getUserSoseArea() {
		return UserSoseArea;
	}

	/**
	 * 获取
	 * 
	 * @return
	 */
	public String getUserSoseId() {
		return userSoseId;
	}

	/**
	 * 获取
	 * 
	 * @return
	 */
	public String getUserTime() {
		return userTime;
	}

	/**
	 * 初始化用户
	 * 
	 * @param json
	 * @throws JSONException
	 */
	public void initUser(JSONObject json) throws JSONException {
		// getString throws JSONException when a key is missing, and any fields assigned before
		// that point stay overwritten. Fields not read here, such as modelType and userImgurl,
		// keep their earlier values.
		this.llh = json.getString("llh");
		this.userIsSS = json.getString("user_isass");
		this.userNickname = json.getString("nickname");
		this.userMobile = json.getString("mob");
		this.userIdent = json.getString("user_ident");

		this.userTime = json.getString("user_idti");

		// Kept as the raw string from the JSON, with no date parsing.
		this.lastLoginTime = json.getString("last_loginTime");

		this.userName = json.getString("user_name");
		this.userSex = json.getString("user_sex");
		this.userLocation = json.getString("user_local");
		this.sessionId = json.getString("sessionid");
		// headMd5 is stored here but is never compared with any avatar file in this class.
		this.headMd5 = json.getString("md5_head_ico");

	}

	/**
	 * 获取
	 * 
	 * @return
	 */
	public boolean isMsgIsRead() {
		// Defaults to false; only setMsgIsRead changes it.
		return msgIsRead;
	}

	/**
	 * False by default and not set by initUser.
	 */
	public boolean isUserIsActivate() {
		return userIsActivate;
	}

	/**
	 * 将用户信息保存到sp
	 * 
	 * @param cxt
	 */
	public void saveUserinfo2Sp(Context cxt) {
		// All four values go to the sp_user_info preference file under fixed keys; the rest of the
		// profile is not saved here.
		PrefsUtil.putString("sp_user_info",cxt, "llh", this.llh);
		PrefsUtil.putString("sp_user_info",cxt, "mobile", this.userMobile);
		PrefsUtil.putString("sp_user_info",cxt, "nickname", this.userNickname);
		PrefsUtil.putString("sp_user_info",cxt, "sex", this.userSex);
	}

	/**
	 * 设置
	 * 
	 * @param headMd5
	 */
	public void setHeadMd5(String headMd5) {
		this.headMd5 = headMd5;
	}

	/**
	 * 设置头像
	 */
	@SuppressWarnings("deprecation")
	public void setHeader(Context cxt, ImageView header) {

		/**
		 * 先看md5头像是否存在,再决定获取头像
		 */
		String hashedHeadPath = HeadImageCache.getInstance().getCurrentHeadPath(cxt);
		// Falls back to the llh-named file only when a digest path was built but no file exists
		// there. An empty llh leaves the path null and goes straight to the built-in image.
		if(!ResourceUtil.isEmpty(hashedHeadPath) && new File(hashedHeadPath).exists() == false){
			hashedHeadPath = HeadImageCache.getInstance().getHeadFilePath(cxt);
		}

		// Checked again because the fallback file may be missing as well.
		if (!ResourceUtil.isEmpty(hashedHeadPath) && new File(hashedHeadPath).exists()) {
			Bitmap bitmap = BitmapUtils.loadSampledFile(hashedHeadPath);
			// If decoding fails, nothing is set, so the view keeps whatever image it showed
			// before.
			if (bitmap != null) {
				
				//旋转图片,调正方向
				Bitmap rotated = BitmapUtils.rotateBitmap(bitmap, BitmapUtils.readExifRotation(hashedHeadPath));
				// A null result from the rotation also leaves the view unchanged.
				if (rotated != null) {
					header.setImageBitmap(rotated);
				}
			}
		} else {
			// Sex code 0 selects one drawable, and every other value, including null or empty,
			// selects the other.
			if ("0".equals(this.userSex)) {
				header
						.setImageBitmap(BitmapFactory.decodeResource(cxt.getResources(),
								R.drawable.head_women));
			} else {
				header
						.setImageBitmap(BitmapFactory.decodeResource(cxt.getResources(),
								R.drawable.head_man));
			}
		}
	}

	/**
	 * 设置
	 * 
	 * @param lastLoginTime
	 */
	public void setLastLoginTime(String lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	/**
	 * 设置
	 * 
	 * @param llh
	 */
	public void setLlh(String llh) {
		// Changing llh changes the avatar paths that HeadImageCache builds, so an avatar file
		// saved under the old key is no longer found.
		this.llh = llh;
	}

	/**
	 * 设置
	 * 
	 * @param modelType
	 */
	public void setModelType(String modelType) {
		// modelType is set only here and never by initUser.
		this.modelType = modelType;
	}

	/**
	 * 设置
	 * 
	 * @param msgIsRead
	 */
	public void setMsgIsRead(boolean msgIsRead) {
		this.msgIsRead = msgIsRead;
	}

	/**
	 * 设置
	 * 
	 * @param sessionId
	 */
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * 设置性别
	 * 
	 * @param sexView
	 */
	public void showSex(TextView sexView) {
		// A null or empty sex leaves the view's text untouched. Codes 0 and 1 map to fixed labels,
		// and any other code shows a dash.
		if (!ResourceUtil.isEmpty(this.userSex)) {
			if ("0".equals(this.userSex)) {
				sexView.setText("女");
			} else if ("1".equals(this.userSex)) {
				sexView.setText("男");
			} else {
				sexView.setText("-");
			}
		}
	}

	/**
	 * 设置
	 * 
	 * @param userAddress
	 */
	public void setUserAddress(String userAddress) {
		this.userAddress = userAddress;
	}

	/**
	 * 设置
	 * 
	 * @param userAllName
	 */
	public void setUserAllName(String userAllName) {
		this.userAllName = userAllName;
	}

	/**
	 * 设置
	 * 
	 * @param userIdent
	 */
	public void setUserIdent(String userIdent) {
		this.userIdent = userIdent;
	}

	/**
	 * 设置
	 * 
	 * @param userImgurl
	 */
	public void setUserImgurl(String userImgurl) {
		// setHeader never uses userImgurl; it reads only local files.
		this.userImgurl = userImgurl;
	}

	/**
	 * 设置
	 * 
	 * @param userIsActivate
	 */
	public void setUserIsActivate(boolean userIsActivate) {
		this.userIsActivate = userIsActivate;
	}

	/**
	 * 设置用户是否SS 0:否,1:是
	 * 
	 * @param userIsSS
	 */
	public void setUserIsSS(String userIsSS) {
		this.userIsSS = userIsSS;
	}

	/**
	 * 设置地区
	 * 
	 * @param userLocation
	 */
	public void setUserLocation(String userLocation) {
		this.userLocation = userLocation;
	}

	/**
	 * 设置
	 * 
	 * @param userLocationTag
	 */
	public void setUserLocationTag(String userLocationTag) {
		this.userLocationTag = userLocationTag;
	}

	/**
	 * 设置
	 * 
	 * @param userMobile
	 */
	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}

	/**
	 * 设置
	 * 
	 * @param userName
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * 设置
	 * 
	 * @param userNickname
	 */
	public void setUserNickname(String userNickname) {
		this.userNickname = userNickname;
	}

	/**
	 * 设置
	 * 
	 * @param userOrgn
	 */
	public void setUserOrgn(String userOrgn) {
		this.userOrgn = userOrgn;
	}

	/**
	 * 设置
	 * 
	 * @param userPasswork
	 */
	public void setUserPasswork(String userPasswork) {
		this.userPasswork = userPasswork;
	}

	/**
	 * 设置
	 * 
	 * @param userSex
	 */
	public void setUserSex(String userSex) {
		// showSex and setHeader expect 0 or 1 here; any other code shows a dash and the non-zero
		// drawable.
		this.userSex = userSex;
	}

	/**
	 * 设置
	 * 
	 * @param userSoseArea
	 */
	public void setUserSoseArea(String userSoseArea) {
		this.UserSoseArea = userSoseArea;
	}

	/**
	 * 设置
	 * 
	 * @param userSoseId
	 */
	public void setUserSoseId(String userSoseId) {
		this.userSoseId = userSoseId;
	}

	/**
	 * 设置
	 * 
	 * @param userTime
	 */
	public void setUserTime(String userTime) {
		this.userTime = userTime;
	}

	/**
	 * 打印
	 */
	@Override
	public String toString() {
		// Joins every field in declaration order; a null field prints as null.
		return "=====>[llh=" + this.llh + ", userName=" + this.userName + ", userNickname="
				+ this.userNickname + ", userIsSS=" + this.userIsSS + ", modelType="
				+ this.modelType + ", userMobile=" + this.userMobile + ", userIdent="
				+ this.userIdent + ", userTime=" + this.userTime + ", userImgurl="
				+ this.userImgurl + ", userAllName=" + this.userAllName + ", userSex="
				+ this.userSex + ", userLocation=" + this.userLocation + ", userLocationTag="
				+ this.userLocationTag + ", userAddress=" + this.userAddress + ", sessionId="
				+ this.sessionId + ", userPasswork=" + this.userPasswork + ", userIsActivate="
				+ this.userIsActivate + ", userSoseId=" + this.userSoseId + ", UserSoseArea="
				+ this.UserSoseArea + ", userOrgn=" + this.userOrgn + ", lastLoginTime="
				+ this.lastLoginTime + ", msgIsRead=" + this.msgIsRead + ", headMd5="
				+ this.headMd5 + "]";
	}
}
