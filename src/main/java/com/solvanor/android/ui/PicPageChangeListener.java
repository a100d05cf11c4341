/*
 * Moves the enabled state of the picture viewer's footer dots to the selected page and records
 * that page in the activity's currentIndex.
 */
package com.solvanor.android.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

public class PicPageChangeListener implements ViewPager.OnPageChangeListener {
    final ShowOptionPicActivity activity;

    public PicPageChangeListener(final ShowOptionPicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        final View footerItem = activity.footerLayout.getChildAt(position);
        // With no dot at that position nothing changes, not even currentIndex, so the dot that was
        // enabled stays on.
        if (footerItem == null) {
            return;
        }
        footerItem.setEnabled(true);
        final View oldItem = activity.footerLayout.getChildAt(activity.currentIndex);
        if (oldItem != null) {
            oldItem.setEnabled(false);
        }
        activity.currentIndex = position;
    }
}
