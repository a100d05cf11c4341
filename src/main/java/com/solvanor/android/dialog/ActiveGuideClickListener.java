/*
 * Advances the owning active guide's pager one item when a page is tapped, counting from the
 * current page the dialog tracks.
 */
package com.solvanor.android.dialog;

import android.view.View;

class ActiveGuideClickListener implements View.OnClickListener {

	final ActiveGuideDialog owner;

	ActiveGuideClickListener(ActiveGuideDialog dialog) {
		owner = dialog;
	}

	@Override
	public void onClick(View view) {
		owner.pager.setCurrentItem(owner.currentPage + 1);
	}
}
