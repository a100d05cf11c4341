/*
 * Keeps the guide dialog in step with swipes: each selected pager position becomes currentPage,
 * and its remainder by pageCount picks the lit dot, so position 3005 with four pages lights dot 1.
 */
package com.solvanor.android.dialog;

import android.support.v4.view.ViewPager;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

	final GuideHelpDialog owner;

	GuidePageChangeListener(GuideHelpDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		owner.indicator.setIndex(position % owner.pageCount);
		owner.currentPage = position;
	}
}
