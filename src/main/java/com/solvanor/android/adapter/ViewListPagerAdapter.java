/*
 * Makes a ViewPager loop over a fixed list of views by reporting a huge page count and mapping
 * each page to a list entry by remainder. Because one view serves many pages, it is detached from
 * any old parent before being attached, and destroyItem leaves it in place.
 */
package com.solvanor.android.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 循环翻页的页面适配器：页数为Integer.MAX_VALUE，第position页显示pages中第position % size个页面
 */
public class ViewListPagerAdapter extends PagerAdapter {
	private final List<View> pages;

	public ViewListPagerAdapter(List<View> pages) {
		this.pages = pages;
	}

	@Override
	public int getCount() {
		// With no pages the count is 0, so instantiateItem is never reached with an empty list and
		// never divides by zero.
		return pages == null || pages.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Example: with 3 views, page 7 shows view 1, because 7 % 3 = 1.
		View view = pages.get(position % pages.size());
		// 同一个页面可能还挂在别的位置上，先取下来
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// 不移除：页面循环使用，可能已被其它位置重新添加
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
