/*
 * Base for activation step screens that tracks, per account, which step screen was left last. On
 * create it clears the stored step name in a preference file named from the user's llh, and on
 * destroy it writes its own class name back. The interrupted flag travels through both saved state
 * and the intent extras.
 */
package com.solvanor.android.ui;

import android.os.Bundle;

import com.solvanor.android.entity.User;
import com.solvanor.android.ui.base.BaseActivity;
import com.solvanor.android.utils.PrefsUtil;

/**
 * 激活流程中各界面的基类
 */
public class ActivationStepActivity extends BaseActivity {

	/** 当前用户的llh **/
	protected String llh;

	protected String settingKey;

	protected boolean interrupted = false;

	protected User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Read before super.onCreate, so the flag is already set when the base class runs.
			interrupted = savedInstanceState.getBoolean("isinterRupt");
		}
		super.onCreate(savedInstanceState);

		// 获取用户对象
		user = User.getInstance();

		// 用户ID
		this.llh = this.user.getLlh();

		// 激活时候的KEY
		this.settingKey = this.llh + "activationSettting";

		PrefsUtil.putString(this.llh + "activationSettting", this,
				"activationStepKey", null);

		// Extras are read after saved state, so they override it; a bundle without the key gives
		// false.
		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			interrupted = bundle.getBoolean("isinterRupt");
		}

	}

	@Override
	protected void onDestroy() {
		// Written before super.onDestroy, so the value ends up naming the last step screen
		// destroyed.
		PrefsUtil.putString(this.llh + "activationSettting", this,
				"activationStepKey", getClass().getName());
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Any restore from saved state leaves the step flow: it opens MainActivity and finishes.
		openActivityAndFinish(MainActivity.class);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("isinterRupt", interrupted);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
