/*
 * Click listener that dismisses the popup window passed to its constructor, whichever view it is
 * attached to.
 */
package com.solvanor.android.ui.register;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener implements View.OnClickListener {
	final SignActivity activity;
	private final PopupWindow popup;

	PopupDismissListener(SignActivity act, PopupWindow popup) {
		activity = act;
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		popup.dismiss();
	}
}
