/*
 * Reacts to page changes in ActivationLocationActivity's pager. It highlights the matching tab
 * label and asks the activity handler to show that page's list (message 2 for page 0, 3 otherwise)
 * once the list exists. It also slides the tab cursor.
 */
package com.solvanor.android.ui.activation;

import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.aeye.android.facerecog.laolai.R;

public class PageChangeListener implements ViewPager.OnPageChangeListener {
	int pageOffset;

	final ActivationLocationActivity activity;

	public PageChangeListener(ActivationLocationActivity activity) {
		this.activity = activity;
		// One page step is the cursor width plus its offset on both sides. A width of 100 with an
		// offset of 20 gives 140 per page.
		pageOffset = activity.cursorWidth + 2 * activity.cursorOffsetX;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		if (position == 0) {
			activity.supportText.setTextColor(activity.getResources().getColor(R.color.tab_text_focus_color));
			activity.willSupportText.setTextColor(activity.getResources().getColor(R.color.tab_text_default_color));
			// The lists stay null until LocationLoadThread builds them, so no message is sent
			// before loading.
			if (activity.provinceList != null) {
				activity.handler.sendEmptyMessage(2);
			}
		} else {
			activity.willSupportText.setTextColor(activity.getResources().getColor(R.color.tab_text_focus_color));
			activity.supportText.setTextColor(activity.getResources().getColor(R.color.tab_text_default_color));
			if (activity.willSupportList != null) {
				activity.handler.sendEmptyMessage(3);
			}
		}
		// Slides from the last page's position to the new one. cursorPage then keeps the new
		// page index for the next move.
		Animation animation = new TranslateAnimation(pageOffset * activity.cursorPage, pageOffset * position, 0, 0);
		activity.cursorPage = position;
		// fillAfter keeps the cursor at the end position once the 100 ms slide finishes.
		animation.setFillAfter(true);
		animation.setDuration(100);
		activity.cursorLayout.startAnimation(animation);
	}
}
