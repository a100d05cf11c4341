/*
 * Told when the wait dialog is dismissed, and given the dismissed dialog.
 */
package com.solvanor.android.dialog;

import android.content.DialogInterface;

public interface WaitDialogCallback {
	public void onDismissed(DialogInterface dialog);
}
