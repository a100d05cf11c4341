/*
 * Profile screen that shows the nickname, sex, location and head image from the User singleton,
 * then asks the server for fresh user info. Replies from the fetch and from a head upload both go
 * to one handler, and source tells it which request was sent. Changing the head runs through an
 * ImagePicker: the gallery (2106) and camera (2107) results go to it, and the crop result (2108)
 * is read back from the head file, Base64-encoded and uploaded. Sex changes go through a choice
 * dialog with UserinfoValueListener.
 */
package com.solvanor.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aeye.android.facerecog.laolai.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solvanor.android.api.ApiRequests;
import com.solvanor.android.cache.HeadImageCache;
import com.solvanor.android.dialog.HeadPhotoChoiceDialog;
import com.solvanor.android.dialog.SexChoiceDialog;
import com.solvanor.android.entity.User;
import com.solvanor.android.ui.base.BaseActivity;
import com.solvanor.android.ui.setting.SetNicknameActivity;
import com.solvanor.android.utils.EyeLog;
import com.solvanor.android.utils.FileUtils;
import com.solvanor.android.utils.ImagePicker;
import com.solvanor.android.utils.ResourceUtil;

/**
 * 个人资料设置页面
 */
public class UserinfoActivity extends BaseActivity {

	/** 头像 **/
	@ViewInject(R.id.iv_head_image)
	ImageView headView;

	/** 性别 **/
	@ViewInject(R.id.tv_sex)
	TextView sexView;

	/** 用户昵称 **/
	@ViewInject(R.id.tv_nickname)
	private TextView nicknameView;

	/** 地址 **/
	@ViewInject(R.id.tv_location)
	private TextView locationView;

	private ImagePicker imagePicker;

	/** 头像数据 **/
	private String headBase64;

	/** 请求来源：1为同步用户数据，2为上传头像 **/
	int source;

	String pendingSex;

	/** 消息同步 **/
	Handler handler = new UserinfoUpdateCallback(this, this);

	/**
	 * 初始化
	 */
	final void initViews() {
		// Runs on every resume, so values changed on the nickname or location screens show on
		// return; empty values leave the old text.
		if (!ResourceUtil.isEmpty(User.getInstance().getUserNickname()))
			nicknameView.setText(User.getInstance().getUserNickname());

		if (!ResourceUtil.isEmpty(User.getInstance().getUserSex()))
			User.getInstance().showSex(sexView);

		if (!ResourceUtil.isEmpty(User.getInstance().getUserLocation()))
			locationView.setText(User.getInstance().getUserLocation());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Both codes are compared with RESULT_CANCELED (0), so request code 0 is skipped as well
		// as a cancelled result.
		if (requestCode != Activity.RESULT_CANCELED
				&& resultCode != Activity.RESULT_CANCELED) {
			// The gallery and camera results go to the picker created in setHead, or to a new one
			// when the screen was recreated meanwhile. The crop result reads back the head file that
			// picker wrote to.
			if (imagePicker == null) {
				imagePicker = new ImagePicker(this, HeadImageCache.getInstance().getCurrentHeadPath(this));
			}
			switch (requestCode) {
			// 图库
			case 2106:
				imagePicker.onPickResult(data);
				EyeLog.info("onActivityResult", "接收到图库图片");
				break;

			// 拍照
			case 2107:
				imagePicker.onCameraResult(data);
				EyeLog.info("onActivityResult", "接收到拍照图片");
				break;

			// 裁剪完成
			case 2108:
				// A crop with no data sends nothing.
				if (data != null) {
					// Set before the upload so the handler treats the reply as an upload.
					source = 2;
					headBase64 = FileUtils.readFileBase64(HeadImageCache
							.getInstance().getCurrentHeadPath(this));
					// An empty Base64 string skips the upload.
					if (!ResourceUtil.isEmpty(headBase64)) {

						// 上传头像
						ApiRequests.uploadHeadIcon(handler,
								getApplicationContext(), headBase64);
					}
				}

				break;
			}
		}

	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		setContentView(R.layout.activity_userinfo);
		super.onCreate(savedInstanceState);
		// view注入
		ViewUtils.inject(this);

		// 获取用户对象
		User user = User.getInstance();

		// 设置默认头像及其他信息
		user.setHeader(this, headView);
		// Unlike in initViews, sex is shown here without an empty check.
		user.showSex(sexView);

		if (!ResourceUtil.isEmpty(user.getUserNickname()))
			nicknameView.setText(user.getUserNickname());
		if (!ResourceUtil.isEmpty(user.getUserLocation()))
			locationView.setText(user.getUserLocation());

		// 用户数据同步
		source = 1;
		ApiRequests.fetchUserInfo(handler, this);
	}

	@Override
	public void onDestroy() {
		headView.setImageBitmap(null);
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Later getIntent calls return the newest intent.
		this.setIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();

		initViews();
	}

	/**
	 * 地址设置
	 * 
	 * @param v
	 */
	@OnClick(R.id.ll_address)
	public void setAddress(View v) {
		Bundle bundle = new Bundle();
		// Opens the location screen with flag 1; after a save, its callback opens this screen
		// again with the new name.
		bundle.putInt("flag", 1);
		openActivity(LocationSettingActivity.class, bundle);

	}

	/**
	 * 头像设置
	 * 
	 * @param v
	 */
	@OnClick(R.id.ll_head)
	public void setHead(View v) {
		// A new picker is built on each tap for the current head path, which is the same file the
		// crop branch reads.
		imagePicker = new ImagePicker(this,HeadImageCache.getInstance().getCurrentHeadPath(this));
		
		new HeadPhotoChoiceDialog(this, imagePicker).showIfStorageAvailable();
	}

	/**
	 * 昵称设置
	 * 
	 * @param v
	 */
	@OnClick(R.id.ll_nickname)
	public void setNickname(View v) {
		openActivity(SetNicknameActivity.class);
	}

	/**
	 * 性别设置
	 * 
	 * @param v
	 */
	@OnClick(R.id.ll_sex)
	public void setSex(View v) {
		new SexChoiceDialog(this, new UserinfoValueListener(this)).show();
	}
}
