/*
 * Home screen with two bottom tabs that swap an authentication fragment and a business-card
 * fragment in one container. onCreate starts InitService and then starts or stops push from
 * per-user settings, each key prefixed with the user's llh. It also marks the user as logged in
 * and starts an update check. Each onResume retries sending saved push binding data until the
 * upload flag is set. A second back press within two seconds clears the logged-in mark and exits.
 */
package com.solvanor.android.ui;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.aeye.android.facerecog.laolai.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solvanor.android.api.ApiRequests;
import com.solvanor.android.api.InfoResponseHandler;
import com.solvanor.android.entity.User;
import com.solvanor.android.fragment.FragmentAuthentication;
import com.solvanor.android.fragment.FragmentBusinessCard;
import com.solvanor.android.service.InitService;
import com.solvanor.android.ui.base.BaseActivity;
import com.solvanor.android.utils.AppManager;
import com.solvanor.android.utils.NetworkUtils;
import com.solvanor.android.utils.PrefsUtil;
import com.solvanor.android.utils.PushHelper;
import com.solvanor.android.utils.UpdateManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity {

	private @ViewInject(R.id.iv_authentication) ImageView authenticationButton;
	private @ViewInject(R.id.iv_business_card) ImageView businessCardButton;

	/**
	 * Prefix for every per-user preference key and preference file name used here.
	 */
	String userLlh;

	private FragmentAuthentication authenticationFragment;
	private FragmentBusinessCard businessCardFragment;

	@OnClick(R.id.iv_authentication)
	public void authentication(View v) {
		showFragment(0);
	}

	@OnClick(R.id.iv_business_card)
	public void businessCard(View v) {
		showFragment(1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		ViewUtils.inject(this);

		userLlh = User.getInstance().getLlh();

		initFragments();

		startService(new Intent(this, InitService.class));
		// Push is on unless the user turned it off; sound and vibration also default to on, and a
		// null tone URI is passed when none was chosen.
		boolean isMsgEnable = PrefsUtil.getBooleanWithDefault("settings", this,userLlh +"msgBtn", true);
		if(isMsgEnable){
			String soundUri = PrefsUtil.getStringWithDefault("settings", this, userLlh +"selectedToneUri", null);
			boolean sound =  PrefsUtil.getBooleanWithDefault("settings", this,userLlh +"soundBtn", true);
			boolean vibration =  PrefsUtil.getBooleanWithDefault("settings", this,userLlh +"vibrationBtn", true);
			PushHelper.startPush(getApplicationContext());
			PushHelper.setNotificationStyle(sound, this, soundUri, vibration);
		}else{
			PushHelper.stopPush(getApplicationContext());
		}

		// Cleared only by the double back press in onKeyDown.
		PrefsUtil.putBoolean("pushSetting", this, userLlh + "isLogin", true);

		UpdateManager.getInstance().startUpdateCheck(this, false);
	}

	private void uploadPushInfo(){
		// The upload state and push data live in a preference file named after the user, not in
		// the shared "pushSetting" file.
		boolean isUpload = PrefsUtil.getBooleanWithDefault(userLlh+"pushSetting", this, "pushInfoUploadState", false);
		if(!isUpload && NetworkUtils.isNetworkAvailable(this)){
			String pushInfo = PrefsUtil.getStringWithDefault(userLlh+"pushSetting", this, "pushInfo", null);
			// pushInfo is JSON with "appid", "channelId" and "userId"; a missing key throws
			// JSONException, which is only printed, and nothing is sent.
			if(pushInfo != null){
				try {
					pushListener.setDialogShow(false);
					JSONObject obj = new JSONObject(pushInfo);
							String appid = obj.getString("appid");
							String channelId = obj.getString("channelId");
							String userId = obj.getString("userId");

					ApiRequests.sendDeviceBinding(MainActivity.this, pushListener, appid, channelId, userId);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * One listener instance is created with the activity and reused by every upload attempt.
	 */
	InfoResponseHandler pushListener= new MainPushListener(MainActivity.this, this);


	/**
	 * 显示选中的Fragment
	 * @param position 0，1，标识
	 */
	private void showFragment(int position) {
		// 重置底部的item
		authenticationButton.setBackgroundResource(R.drawable.authentication_up);
		// Both tabs are reset first, so only the chosen tab shows its pressed image; any position
		// other than 0 or 1 leaves both reset and commits an empty transaction.
		businessCardButton.setBackgroundResource(R.drawable.business_card_up);

		// 获得FragmentTransaction
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		if (position == 0) {
			ft.replace(R.id.fragment_container, authenticationFragment);
			authenticationButton.setBackgroundResource(R.drawable.authentication_down);
		} else if (position == 1) {
			ft.replace(R.id.fragment_container, businessCardFragment);
			businessCardButton.setBackgroundResource(R.drawable.business_card_down);
		}
		ft.commit();
	}

	/**
	 * Both fragments are created once and reused on every tab switch by replace.
	 */
	private void initFragments() {
		authenticationFragment = new FragmentAuthentication();
		businessCardFragment = new FragmentBusinessCard();

		// 显示 > 第一个Fragment
		showFragment(0);
	}

	private long lastBackTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: // 退出APP
			if (System.currentTimeMillis() - lastBackTime > 2000) {
				showMessage("再按一次退出程序");
				lastBackTime = System.currentTimeMillis();
			} else {
				// The logged-in mark is cleared only on this exit path, not when the activity is
				// closed in any other way.
				PrefsUtil.putBoolean("pushSetting", this, userLlh +"isLogin", false);
				AppManager.getInstance().exitApp(this);
			}
			ret = true;
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the first one after onCreate, so the upload is retried
		// whenever the screen returns.
		uploadPushInfo();
	}
}
