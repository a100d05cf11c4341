/*
 * Runs the guide dialog's finish callback, if one was set, whenever the dialog is dismissed for
 * any reason, including the close icon.
 */
package com.solvanor.android.dialog;

import android.content.DialogInterface;

class GuideDismissListener implements DialogInterface.OnDismissListener {

	final GuideHelpDialog owner;

	GuideDismissListener(GuideHelpDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (owner.finishCallback != null) {
			owner.finishCallback.onClicked();
		}
	}
}
