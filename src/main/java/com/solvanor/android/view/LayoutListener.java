/*
 * Copies the XListView header's laid-out height into headerHeight after a global layout, then
 * unregisters itself so this happens only once.
 */
package com.solvanor.android.view;

import android.view.ViewTreeObserver;

class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final XListView listView;

    LayoutListener(XListView listView) {
        this.listView = listView;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        listView.headerHeight = listView.header.getHeight();
        listView.getViewTreeObserver().
                removeGlobalOnLayoutListener(this);
    }
}
