/*
 * Finishes the given BaseActivity when the action bar's back control is clicked; BaseActivity
 * attaches it in initViews.
 */
package com.solvanor.android.ui.base;

class FinishOnBackListener implements com.solvanor.android.view.BackClickListener {
	final BaseActivity activity;
	
	FinishOnBackListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBackClick() {
		activity.finish();
	}
}
