/*
 * Lets the user turn message reminders, detail display, sound and vibration on or off. Each
 * setting is stored in the "settings" preferences under a key prefixed with the user's number.
 * initViews attaches one shared MsgRemindSwitchListener to all four switches and restores each one
 * through setSwitchState, which also shows or hides dependent rows. setPushEnabled, updateSound
 * and updateVibration read the stored tone, sound and vibration values, with the last two taking
 * their own value from the argument, and pass them to PushHelper.setNotificationStyle. onResume
 * refreshes the tone label whenever the screen returns to the front, such as after
 * ChooseToneActivity is opened from the sound row.
 */
package com.solvanor.android.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aeye.android.facerecog.laolai.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.solvanor.android.entity.User;
import com.solvanor.android.ui.base.BaseActivity;
import com.solvanor.android.ui.setting.SettingsActivity;
import com.solvanor.android.utils.PrefsUtil;
import com.solvanor.android.utils.PushHelper;
import com.solvanor.android.view.SwitchButton;

/**
 * 消息提醒界面
 */
public class MsgRemindActivity extends BaseActivity  implements View.OnClickListener{
	private static final String TAG =  MsgRemindActivity.class.getSimpleName();

	@ViewInject(R.id.iv_back)
	private ImageView backButton;
	@ViewInject(R.id.ll_msg_notice_setting)
	private LinearLayout noticeSettingLayout;
	
	Vibrator vibrator;

	@ViewInject(R.id.sbtn_msg)
	private SwitchButton msgSwitch;
	@ViewInject(R.id.sbtn_msg_details)
	private SwitchButton detailSwitch;
	@ViewInject(R.id.sbtn_msg_sound)
	private SwitchButton soundSwitch;
	@ViewInject(R.id.sbtn_msg_vibration)
	private SwitchButton vibrationSwitch;

	private MsgRemindSwitchListener switchListener;
	private String selectedTone;
	@ViewInject(R.id.rl_sound)
	private RelativeLayout soundLayout;
	@ViewInject(R.id.tv_sound) 
	private TextView soundText;
	
	@ViewInject(R.id.view_sound)
	private View  soundDivider;
	/**
	 * Prefix for every preference key, so a user number 123 gives keys such as "123msgBtn" and
	 * settings are kept per user.
	 */
	String userLlh;

	/**
	 * 消息布局初始化(开关状态)
	 *
	 * @param mContext
	 */
	private void initViews(Context mContext) {
		
		// One listener instance serves all four switches.
		switchListener = new MsgRemindSwitchListener(this);
		msgSwitch.setOnChangeListener(switchListener);
		detailSwitch.setOnChangeListener(switchListener);
		soundSwitch.setOnChangeListener(switchListener);
		vibrationSwitch.setOnChangeListener(switchListener);
		//监听页面点击事件
		backButton.setOnClickListener(this);
		soundLayout.setOnClickListener(this);
		
		//消息提醒开关初始化
		boolean msgButtonState = PrefsUtil.getBooleanWithDefault("settings", this, userLlh + "msgBtn", true);
		// Going through setSwitchState rather than setState alone also applies the visibility
		// rules of the reminder and sound switches on first display.
		setSwitchState(msgSwitch,msgButtonState);
		//显示详情开关初始化
		boolean detailButtonState = PrefsUtil.getBooleanWithDefault("settings", this, userLlh + "detailBtn", true);
		setSwitchState(detailSwitch,detailButtonState);
		//声音开关初始化
		boolean soundButtonState = PrefsUtil.getBooleanWithDefault("settings", this, userLlh + "soundBtn", true);
		setSwitchState(soundSwitch,soundButtonState);
		//震动开关初始化
		boolean vibrationButtonState = PrefsUtil.getBooleanWithDefault("settings", this, userLlh + "vibrationBtn", true);
		setSwitchState(vibrationSwitch,vibrationButtonState);
		
	}
	
	/**
	 * 开启推送并更新通知设置，或停止推送.
	 */
	void setPushEnabled(boolean enabled) {
		// Enabling resumes push first and then reapplies the stored sound, tone and vibration. The
		// tone URI is null when none has been stored.
		if (enabled) {
			PushHelper.resumePush(getApplicationContext());

			String uriString = PrefsUtil.getStringWithDefault("settings", this, userLlh
					+ "selectedToneUri", null);
			boolean soundState = PrefsUtil.getBooleanWithDefault("settings", this,
					userLlh + "soundBtn", true);
			boolean vibrationState = PrefsUtil.getBooleanWithDefault("settings", this,
					userLlh + "vibrationBtn", true);

			PushHelper.setNotificationStyle(soundState, this, uriString, vibrationState);
		} else {
			// 停止推送
			PushHelper.stopPush(this);
		}
	}

	/**
	 * 按给定的声音开关状态更新通知设置
	 *  @param soundOn 声音开关状态
	 */
	void updateSound(boolean soundOn) {
		// Sound comes from the argument while tone and vibration come from preferences, so this
		// works even if soundOn has not been saved yet.
		String uriString = PrefsUtil.getStringWithDefault("settings", this, userLlh
				+ "selectedToneUri", null);
		boolean vibrationState = PrefsUtil.getBooleanWithDefault("settings", this,
				userLlh + "vibrationBtn", true);

		PushHelper.setNotificationStyle(soundOn,  this, uriString,
				 vibrationState);
	}

	/**
	 * 按给定的震动开关状态更新通知设置
	 * 
	 * @param vibrationOn
	 *            震动开关状态
	 */
	final void updateVibration(boolean vibrationOn) {

		// Mirrors updateSound: vibration comes from the argument, and sound and tone come from
		// preferences.
		boolean soundState = PrefsUtil.getBooleanWithDefault("settings", this, userLlh
				+ "soundBtn", true);
		String uriString = PrefsUtil.getStringWithDefault("settings", this, userLlh
				+ "selectedToneUri", null);

		PushHelper.setNotificationStyle(soundState, this, uriString, vibrationOn);
	}


	/**
	 * 更新开关的状态.
	 * 
	 * @param switchButton
	 *            要更新状态的开关.
	 * @param isOn
	 *            开关是否打开
	 */
	public void setSwitchState(final SwitchButton switchButton, final boolean isOn) {
		// The state is set first. Only the reminder and sound switches change other views; the
		// detail and vibration switches just take the new state.
		switchButton.setState(isOn);
		switch (switchButton.getId()) {
		
		case R.id.sbtn_msg:
			// Turning reminders off hides the whole notice settings block beneath it.
			if (isOn) {
				noticeSettingLayout.setVisibility(View.VISIBLE);
			} else {
				noticeSettingLayout.setVisibility(View.GONE);
			}
			break;
		
		case R.id.sbtn_msg_sound:
			// With sound on, the tone row and its divider appear and the label shows the stored
			// tone name. It falls back to the follow-system text when nothing is stored.
			if (isOn) {
				soundLayout.setVisibility(View.VISIBLE);
				soundDivider.setVisibility(View.VISIBLE);
				selectedTone = PrefsUtil.getStringWithDefault("settings", this, userLlh + "selectedTone",
						"跟随系统");
				soundText.setText(selectedTone);
			} else {
				soundLayout.setVisibility(View.GONE);
				soundDivider.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_sound:
			//点击选择声音
			Log.i(TAG, "点击选择声音");
			// The tone chooser opens without finishing this screen, so onResume here refreshes the
			// label afterwards.
			openActivity(ChooseToneActivity.class);
			break;
			case R.id.iv_back:
				Log.i(TAG, "");
				// Back explicitly opens SettingsActivity and then finishes this screen.
				openActivity(SettingsActivity.class);
				finish();
				break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_reminder);
		ViewUtils.inject(this);
		// userLlh must be read before initViews because every key is built from it. A null number
		// would make the keys start with "null" by string concatenation.
		userLlh = User.getInstance().getLlh();
		initViews(this);
	}

	@Override
	public void onDestroy() {
		vibrator = null;
		switchListener = null;
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rereads the tone name on every resume, the same way as the sound-on branch of
		// setSwitchState, so the label is current even though the switches are not reapplied.
		selectedTone = PrefsUtil.getStringWithDefault("settings", this, userLlh + "selectedTone",
				"跟随系统");
		soundText.setText(selectedTone);
	}
}
