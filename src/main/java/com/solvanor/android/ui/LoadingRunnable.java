/*
 * Chooses the screen that follows loading. If the saved gesture switch is on and a gesture pattern
 * is set, it opens the gesture unlock screen in LOGIN mode; otherwise it opens WelcomeActivity,
 * finishing the loading screen either way.
 */
package com.solvanor.android.ui;

import android.os.Bundle;

import com.solvanor.android.utils.LlqqApplication;
import com.solvanor.android.utils.PrefsUtil;

/**
 * 用于从Loading界面跳转到手势解锁界面或Welcome界面
 */
class LoadingRunnable implements Runnable {
	final LoadingActivity activity;
	
	LoadingRunnable(LoadingActivity activity) {
		super();
		this.activity = activity;
		
	}

	@Override
	public void run() {
		boolean open = PrefsUtil.getBoolean("sp_user_config", activity, "gesture_switch");
		if(open && LlqqApplication.getInstance().getPatternStore().isGestureSet()) {
			// 开启了手势密码
			Bundle bundle = new Bundle();
			bundle.putString("TYPE", "LOGIN");
			activity.openActivityAndFinish(UnlockGesturePasswordActivity.class, bundle);
			return;
		}
		activity.openActivityAndFinish(WelcomeActivity.class);
	}
}
