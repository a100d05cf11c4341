/*
 * Told when the percent upload dialog is dismissed, before its worker thread is stopped.
 */
package com.solvanor.android.dialog;

import android.content.DialogInterface;

public interface UploadPercentCallback {
	public void onDismissed(DialogInterface dialog);
}
