/*
 * On dismiss it notifies the callback, then clears running and interrupts the worker's sleep so
 * its loop ends, and drops the callback so it fires only once.
 */
package com.solvanor.android.dialog;

import android.content.DialogInterface;

class UploadPercentDismissListener implements DialogInterface.OnDismissListener {
	final UploadPercentDialog owner;

	UploadPercentDismissListener(UploadPercentDialog d) {
		owner = d;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (owner.callback != null)
			owner.callback.onDismissed(dialog);
		owner.running = false;
		owner.worker.interrupt();
		owner.callback = null;
		owner.dismissListener = null;
	}
}
