/*
 * Moves the owning authentication guide's pager forward one item whenever a page view is tapped,
 * using the current page the dialog tracks.
 */
package com.solvanor.android.dialog;

import android.view.View;

class AuthenticationGuideClickListener implements View.OnClickListener {

	final AuthenticationGuideDialog owner;

	AuthenticationGuideClickListener(AuthenticationGuideDialog dialog) {
		owner = dialog;
	}

	@Override
	public void onClick(View view) {
		owner.pager.setCurrentItem(owner.currentPage + 1);
	}
}
