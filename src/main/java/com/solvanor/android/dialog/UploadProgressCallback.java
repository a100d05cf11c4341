/*
 * Told when the looping upload progress dialog is dismissed, after its worker has been stopped.
 */
package com.solvanor.android.dialog;

import android.content.DialogInterface;

public interface UploadProgressCallback {
	public void onDismissed(DialogInterface dialog);
}
