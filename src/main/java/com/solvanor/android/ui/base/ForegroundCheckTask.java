/*
 * Exits the whole app and cancels the activity's timer once the app is no longer in the
 * foreground; while the app stays in front, each run does nothing.
 */
package com.solvanor.android.ui.base;

import com.solvanor.android.utils.AppManager;
import com.solvanor.android.utils.SystemUtils;

import java.util.TimerTask;

class ForegroundCheckTask extends TimerTask {

	final BaseActivity activity;
	
	ForegroundCheckTask(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!SystemUtils.isAppForeground(activity)) {
			// 如果应用程序不在前台,则退出程序
			AppManager.getInstance().exitApp(activity);
			// 取消timer
			activity.timer.cancel();
		}
	}

}
