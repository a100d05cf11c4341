/*
 * Closes the activity's address popup when its background is tapped, and does nothing if no popup
 * exists.
 */
package com.solvanor.android.ui.activation;

import android.view.View;

/**
 * 点击弹出框的背景，关闭地址弹出框
 */
class PopupBackgroundClickListener implements View.OnClickListener {
	private final ActivationIdentityActivity activity;
	
	PopupBackgroundClickListener(ActivationIdentityActivity activation) {
		this.activity = activation;
	}
	
	@Override
	public void onClick(View v) {
		// PopupDismissListener then clears the views.
		if (activity.popupWindow != null) {
			activity.popupWindow.dismiss();
		}
	}
}
