/*
 * Dialog button callback that takes no action when its button is clicked.
 */
package com.solvanor.android.ui.register;

import com.solvanor.android.dialog.ButtonClickCallback;

class SignNoopAction implements ButtonClickCallback {
	final SignActivity activity;

	SignNoopAction(SignActivity act) {
		activity = act;
	}

	@Override
	public void onClicked() {}
}
