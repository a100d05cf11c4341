package com.solvanor.android.dialog;

import com.solvanor.android.view.OnIndexSelectedListener;

class GuideIndicatorListener implements OnIndexSelectedListener {

	final GuideHelpDialog owner;

	GuideIndicatorListener(GuideHelpDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onIndexSelected(int index) {
		// Signed distance from the current dot to the tapped one, walked in single pager steps.
		// Example: currentPage 3002, 4 pages, tap 0 gives distance 2, so two steps back.
		int distance = owner.currentPage % owner.pageCount - index;
		if (distance > 0) {
			for (int i = 0; i < Math.abs(distance); i++) {
				owner.pager.setCurrentItem(owner.currentPage - 1);
			}
		} else if (distance < 0) {
			for (int i = 0; i < Math.abs(distance); i++) {
				owner.pager.setCurrentItem(owner.currentPage + 1);
			}

		}
	}
}
