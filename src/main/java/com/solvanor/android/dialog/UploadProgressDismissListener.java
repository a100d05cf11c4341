/*
 * On dismiss, when progress is automatic, it stops and interrupts the sweeping worker and resets
 * progress to 0; it then notifies the callback once and clears it.
 */
package com.solvanor.android.dialog;

import android.content.DialogInterface;

class UploadProgressDismissListener implements DialogInterface.OnDismissListener {

	final UploadProgressDialog owner;

	UploadProgressDismissListener(UploadProgressDialog dialog) {
		owner = dialog;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (!owner.manualProgress) {
			owner.running = false;
			owner.worker.interrupt();
			owner.progress = 0;
		}
		if (owner.callback != null)
			owner.callback.onDismissed(dialog);

		owner.callback = null;
		owner.listener = null;
	}
}
