/*
 * Clears the drawn gesture on the activity's pattern view; the pattern listener cancels it through
 * removeCallbacks on that same view.
 */
package com.solvanor.android.ui.register;

class ClearPatternRunnable implements Runnable {
	final SignGesturePwdActivity activity;

	ClearPatternRunnable(SignGesturePwdActivity act) {
		activity = act;
	}

	@Override
	public void run() {
		activity.lockPatternView.clearPattern();
	}
}
