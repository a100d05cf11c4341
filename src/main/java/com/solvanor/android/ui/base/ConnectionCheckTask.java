package com.solvanor.android.ui.base;

import android.content.Context;

import com.solvanor.android.utils.AppManager;
import com.solvanor.android.utils.SystemUtils;

import java.util.TimerTask;

class ConnectionCheckTask extends TimerTask {

	final BaseActivity activity;
	
	ConnectionCheckTask(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!SystemUtils.isAppForeground(activity)) {
			// 如果应用程序不在前台,则退出程序
			AppManager.getInstance().exitApp((Context) activity);
			// 取消timer
			activity.timer.cancel();
		}
	}

}
