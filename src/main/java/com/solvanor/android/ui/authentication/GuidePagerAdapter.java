/*
 * Serves the guide activity's prebuilt pageViews to the pager, adding a page's view on instantiate
 * and removing it on destroy. The view itself is returned as the page key, which is why
 * isViewFromObject compares by identity.
 */
package com.solvanor.android.ui.authentication;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class GuidePagerAdapter extends PagerAdapter {
    final AuthenticationGuideActivity activity;

    GuidePagerAdapter(AuthenticationGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void destroyItem(View container, int position,
        Object object) {
        ((ViewPager) container).removeView(activity.pageViews.get(position));
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public int getCount() {
        // Zero while pageViews is unset, so a pager bound before initViews fills it shows no
        // pages.
        return activity.pageViews != null ? activity.pageViews.size() : 0;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(activity.pageViews.get(position),
            0);
        return activity.pageViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View view,
        Object object) {
        return view == object;
    }
}
