package com.solvanor.android.ui.register;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Dismisses the popup it was built with when the bound view is clicked.
 */
class PopupDismissListener implements View.OnClickListener {
	final SignActivity activity;
	private final PopupWindow pw;

	PopupDismissListener(SignActivity act, PopupWindow pw) {
		activity = act;
		this.pw = pw;
	}

	@Override
	public void onClick(View v) {
		pw.dismiss();
	}
}
