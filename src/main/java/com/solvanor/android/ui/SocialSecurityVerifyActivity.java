/*
 * Entry screen for social security verification. The gesture password row and its divider show
 * only when gestures are enabled. While the HeadImageCache ready flag is set, that row is greyed
 * out and unclickable, and the five-errors notice shows. Tapping user info with gestures enabled
 * starts UnlockGesturePasswordActivity in "VERIFY" mode under request code 19. Its result either
 * sets the ready flag (result 20) or moves on to SocialSecurityInfoActivity.
 */
package com.solvanor.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.aeye.android.facerecog.laolai.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solvanor.android.cache.HeadImageCache;
import com.solvanor.android.ui.authentication.AuthenticationHistoryActivity;
import com.solvanor.android.ui.base.BaseActivity;
import com.solvanor.android.utils.LlqqApplication;

public class SocialSecurityVerifyActivity extends BaseActivity {

	@ViewInject(R.id.tv_gesture_pwd)
	private TextView pwdView;

	@ViewInject(R.id.tv_gesture_five_error)
	private TextView fiveErrorView;

	private void initViews() {
		if (!LlqqApplication.getInstance().getPatternStore().isGestureEnabled()) {
			pwdView.setVisibility(View.GONE);
			findViewById(R.id.v_line).setVisibility(View.GONE);
		} else {
			pwdView.setVisibility(View.VISIBLE);
			findViewById(R.id.v_line).setVisibility(View.VISIBLE);
		}
		// The flag is read from the shared cache instance, not from this activity, so a newly
		// created screen keeps the locked look while the flag stays set.
		if (HeadImageCache.getInstance().isReady()) {
			fiveErrorView.setVisibility(View.VISIBLE);
			pwdView.setClickable(false);
			pwdView.setFocusable(false);
			pwdView.setTextColor(Color.parseColor("#ff888888"));
		} else {
			fiveErrorView.setVisibility(View.GONE);
			pwdView.setClickable(true);
			pwdView.setFocusable(true);
			pwdView.setTextColor(getResources().getColor(R.color.font_color_3));
		}
	}

	@OnClick(R.id.tv_check_history)
	public void checkHistory(View v) {
		openActivity(AuthenticationHistoryActivity.class);
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		// Cancelled results are ignored, so backing out of the unlock screen, which returns
		// RESULT_CANCELED, changes nothing.
		if (resultCode != Activity.RESULT_CANCELED) {
			if (requestCode == 19) {
				// Result 20 sets the flag and applies the same locked look as initViews; any other
				// result, such as RESULT_OK, opens the info screen and finishes this one.
				if (resultCode == 20) {
					HeadImageCache.getInstance().setReady(true);
					fiveErrorView.setVisibility(View.VISIBLE);
					pwdView.setClickable(false);
					pwdView.setFocusable(false);
					pwdView.setTextColor(Color.parseColor("#ff888888"));
				} else {
					openActivityAndFinish(SocialSecurityInfoActivity.class);
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_social_security_verify);
		super.onCreate(savedInstanceState);

		// view注入
		ViewUtils.inject(this);

		// 页面初始化
		initViews();
	}

	@OnClick(R.id.ll_pwd)
	public void pwd(View v) {
		openActivity(CheckPwdActivity.class);
	}

	@OnClick(R.id.ll_userinfo)
	public void userinfo(View v) {
		// With gestures disabled, the tap does nothing.
		if (LlqqApplication.getInstance().getPatternStore().isGestureEnabled()) {
			Intent intent = new Intent(this, UnlockGesturePasswordActivity.class);
			intent.putExtra("TYPE", "VERIFY");
			startActivityForResult(intent, 19);
		}
	}
}
