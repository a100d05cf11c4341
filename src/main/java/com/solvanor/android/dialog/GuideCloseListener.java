/*
 * Closes the owning guide dialog when its close icon is tapped, which in turn triggers the
 * dialog's dismiss listener.
 */
package com.solvanor.android.dialog;

import android.view.View;

class GuideCloseListener implements View.OnClickListener {

	final GuideHelpDialog owner;

	GuideCloseListener(GuideHelpDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.dismiss();
	}
}
