/*
 * Forwards every dismissal of the wait dialog, including one through WaitDialog.dismiss(), to its
 * callback when one is set.
 */
package com.solvanor.android.dialog;

import android.content.DialogInterface;

class WaitDialogDismissListener implements DialogInterface.OnDismissListener {

	final WaitDialog owner;

	WaitDialogDismissListener(WaitDialog dialog) {
		owner = dialog;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (owner.callback != null) {
			owner.callback.onDismissed(dialog);
		}
	}
}
