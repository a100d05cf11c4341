/*
 * Keeps the guide's dots in step with the pager: on each selected page it passes the position to
 * the activity's pointIndicator, and it ignores scroll events.
 */
package com.solvanor.android.ui.authentication;

import android.support.v4.view.ViewPager;

class GuidePageListener
    implements ViewPager.OnPageChangeListener {
    final AuthenticationGuideActivity
        activity;

    GuidePageListener(
        AuthenticationGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
        int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // 用小点提示当前是哪一张
        activity.pointIndicator.setIndex(position);
    }
}
