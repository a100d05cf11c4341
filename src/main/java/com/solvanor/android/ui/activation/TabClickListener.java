/*
 * Click handler for a location tab. It moves the pager to a fixed tab index, colors the tab labels
 * and sends the list message that PageChangeListener also uses.
 */
package com.solvanor.android.ui.activation;

import android.view.View;

import com.aeye.android.facerecog.laolai.R;

class TabClickListener implements View.OnClickListener {
	final ActivationLocationActivity activity;

	private int tabIndex = 0;

	public TabClickListener(ActivationLocationActivity activity, int tabIndex) {
		this.activity = activity;
		this.tabIndex = tabIndex;
	}

	@Override
	public void onClick(View v) {
		activity.viewPager.setCurrentItem(tabIndex);
		// Index 0 is the first tab. Any other index is treated as the second tab.
		if (tabIndex == 0) {
			activity.supportText.setTextColor(activity.getResources().getColor(R.color.tab_text_focus_color));
			activity.willSupportText.setTextColor(activity.getResources().getColor(R.color.tab_text_default_color));
			// The message is skipped while the list is still null, before LocationLoadThread has
			// filled it.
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
	}
}
