/*
 * Sets the bar level on the handler's thread: code 1110 takes a Double level from the message
 * object, and code 291 uses the shared progress.
 */
package com.solvanor.android.dialog;

import android.os.Handler;
import android.os.Message;

class UploadProgressHandler extends Handler {
	final UploadProgressDialog owner;

	UploadProgressHandler(UploadProgressDialog d) {
		owner = d;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 1110:
			Double d = (Double) message.obj;
			owner.progressDrawable.setLevel((int) d.doubleValue());
			break;
		case 291:
			owner.progressDrawable.setLevel(owner.progress);
			break;
		}
	}
}
