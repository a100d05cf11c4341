/*
 * Keeps the welcome pager's indicator on the selected page. The enter button is shown only on the
 * page at index 2, and never when the pages were opened from settings.
 */
package com.solvanor.android.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

class WelcomePageChangeListener implements ViewPager.OnPageChangeListener {
    final WelcomeActivity activity;

    WelcomePageChangeListener(final WelcomeActivity activity){
        this.activity = activity;
    }


    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int index) {
        activity.indicator.setIndex(index);
        if (index == 2 && !activity.fromSettings) {
            activity.enterButton.setVisibility(View.VISIBLE);
        } else {
            activity.enterButton.setVisibility(View.GONE);
        }
    }
}
