/*
 * On popup close, clears the activity's location views and nulls popupWindow so later checks see
 * no popup open.
 */
package com.solvanor.android.ui.activation;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
	private final ActivationIdentityActivity activity;
	
	PopupDismissListener(ActivationIdentityActivity activation) {
		this.activity = activation;
	}
	
	@Override
	public void onDismiss() {
		activity.clearLocationViews();
		activity.popupWindow = null;
	}
}
