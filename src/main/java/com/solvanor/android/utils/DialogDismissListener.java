/*
 * Callback that receives the dialog that was dismissed; LocationDialog forwards its dialog's
 * dismissal here.
 */
package com.solvanor.android.utils;

import android.content.DialogInterface;

public interface DialogDismissListener {
	public void onDismissed(DialogInterface dialog);
}
