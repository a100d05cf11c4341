/*
 * Pager adapter over a fixed list of page views. Each page is added to and removed from the
 * container by position, and the view itself is the page key.
 */
package com.solvanor.android.ui.activation;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class LocationPagerAdapter extends PagerAdapter {
	private List<View> views;

	final ActivationLocationActivity activity;

	public LocationPagerAdapter(ActivationLocationActivity activity, List<View> views ) {
		this.activity = activity;
		this.views = views;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inserts at child index 0 and returns the same view, so isViewFromObject can compare by
		// identity.
		container.addView(views.get(position), 0);
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
