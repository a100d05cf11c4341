/*
 * Click listener that leaves the gesture-password screen for the sex selection screen and finishes
 * the current one.
 */
package com.solvanor.android.ui.register;

import android.view.View;

class SexNavigateListener implements View.OnClickListener {
	final SignGesturePwdActivity activity;

	SexNavigateListener(SignGesturePwdActivity act) {
		activity = act;
	}

	@Override
	public void onClick(View v) {
		activity.openActivityAndFinish(SignSexActivity.class);
	}
}
