/*
 * Parameterless callback the dialogs run when a button click or a dismissal fires.
 */
package com.solvanor.android.dialog;

public interface ButtonClickCallback {
	public void onClicked();
}
