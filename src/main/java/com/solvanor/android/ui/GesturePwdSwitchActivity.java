/*
 * Settings screen for the gesture password. One switch turns the gesture password on or off and
 * another controls whether the gesture track is drawn; both values are stored under
 * "sp_user_config". The gesture switch shows as on only when the saved flag is set and the pattern
 * store reports a gesture, and only then are the modify row and its divider visible. Toggling it
 * saves the flag, clears the stored gesture and, when turned on, opens SignGesturePwdActivity in
 * MODIFY mode. onActivityResult turns the switch back off whenever no gesture is stored
 * afterwards.
 */
package com.solvanor.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.aeye.android.facerecog.laolai.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solvanor.android.ui.base.BaseActivity;
import com.solvanor.android.ui.register.SignGesturePwdActivity;
import com.solvanor.android.utils.LlqqApplication;
import com.solvanor.android.utils.PrefsUtil;
import com.solvanor.android.view.OnToggleListener;
import com.solvanor.android.view.SwitchButton;

public class GesturePwdSwitchActivity extends BaseActivity implements
		OnToggleListener {

	@ViewInject(R.id.sb_gesture_pwd)
	private SwitchButton gesturePwdSwitch; // 该开关，代表 是否启用手势密码
	@ViewInject(R.id.sb_gesture_track)
	private SwitchButton gestureTrackSwitch; // 是否打开 手势轨迹

	// 下面的两个，当且仅当 该开关被打开后才可见
	@ViewInject(R.id.rl_modify_gesture)
	private RelativeLayout modifyGestureLayout; // 修改手势密码
	@ViewInject(R.id.line3)
	private View dividerView; // 修改手势密码 按钮下面的分隔条

	/**
	 * Mirrors the gesture switch; initViews reads it to decide whether the modify row is shown or
	 * hidden.
	 */
	private boolean gestureEnabled;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_gesturepwd_switch);
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);

		boolean isSwitchedOn = PrefsUtil.getBoolean("sp_user_config", this,
				"gesture_switch");
		gestureEnabled = isSwitchedOn && LlqqApplication.getInstance().getPatternStore()
				.isGestureSet();

		// Track drawing defaults to on when the key has never been saved.
		boolean isDrawTrack = PrefsUtil.getBooleanWithDefault("sp_user_config", this,
				"gesture_track_state", true);
		gestureTrackSwitch.setState(isDrawTrack);

		gesturePwdSwitch.setOnChangeListener(this);
		gestureTrackSwitch.setOnChangeListener(this);

		initViews();
	}

	private void initViews() {

		if (gestureEnabled) {
			modifyGestureLayout.setVisibility(View.VISIBLE);
			dividerView.setVisibility(View.VISIBLE);
		} else {
			modifyGestureLayout.setVisibility(View.GONE);
			dividerView.setVisibility(View.GONE);
		}
		gesturePwdSwitch.setState(gestureEnabled);
	}

	private void openSignGesture() { // 打开 绘制手势的页面
		Intent intent = new Intent(GesturePwdSwitchActivity.this,
				SignGesturePwdActivity.class);
		intent.putExtra("TYPE", "MODIFY"); // 修改类型还是签到时类型，此处应为修改
		// Request code 18 has no branch of its own in onActivityResult, but on return the
		// gesture-set check there still runs.
		startActivityForResult(intent, 18);
	}

	@Override
	public void onToggleChanged(SwitchButton button, boolean isSwitchedOn) {

		switch (button.getId()) {
		case R.id.sb_gesture_pwd: {
			gestureEnabled = isSwitchedOn;
			PrefsUtil.putBoolean("sp_user_config", this,
					"gesture_switch" ,isSwitchedOn); // 设为可用时，属性隐藏也要与之对应
			initViews();

			// The gesture is cleared whether the switch goes on or off, so turning it on throws
			// away the old gesture before a new one is drawn.
			LlqqApplication.getInstance().getPatternStore().clearGesture(); // 修改后，清除之前的手势密码
			
			if(isSwitchedOn){ // 开关打成 on 时，重新设置手势 密码
			    openSignGesture();
			}
			
			break;
		}
		case R.id.sb_gesture_track: { // 是否绘制 手势轨迹
			PrefsUtil.putBoolean("sp_user_config", this,
					"gesture_track_state" ,isSwitchedOn);
		}
			break;
		default:
			break;
		}
	}

	@OnClick(R.id.rl_modify_gesture)
	public void modifyGesture(View v) {
		boolean isGestureSet = LlqqApplication.getInstance().getPatternStore()
				.isGestureSet();
		if (isGestureSet) {
			// 修改手势密码
			Intent intent = new Intent(GesturePwdSwitchActivity.this,UnlockGesturePasswordActivity.class);
			intent.putExtra("TYPE", "MODIFY");
			startActivityForResult(intent, 19);
		} else {
			// 并未设置过 手势密码 的话
			openSignGesture();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Request 19 comes from modifyGesture. Any result other than 20 or a cancel opens the sign
		// screen to draw a new gesture.
		if (requestCode == 19
				&& (resultCode != 20
						&& resultCode != RESULT_CANCELED)) { // 绘制新手势密码
			openSignGesture();
		}

		boolean isGestureSet = LlqqApplication.getInstance().getPatternStore()
				.isGestureSet();
		// Runs after any returned request. For example, if the sign screen is cancelled and no
		// gesture is stored, the switch and the rows go back to off.
		if (!isGestureSet) { // 并未设置手势密码
			gestureEnabled = false;
			gesturePwdSwitch.setState(gestureEnabled);
			initViews();
		}

	}
}
