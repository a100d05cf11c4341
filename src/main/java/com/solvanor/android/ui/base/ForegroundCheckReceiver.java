/*
 * Runs the activity's foreground check at once, inside onReceive, whenever the broadcast arrives,
 * instead of waiting for the timer.
 */
package com.solvanor.android.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到广播时检测应用是否还在前台，不在前台则退出程序
 */
class ForegroundCheckReceiver extends BroadcastReceiver {

	final BaseActivity activity;

	ForegroundCheckReceiver(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// run is called directly, so the same task also executes outside its timer.
		activity.timerTask.run();
	}
}
