/*
 * Turns a click on whatever view it is attached to into a loadMore call on the given XListView.
 */
package com.solvanor.android.view;

import android.view.View;

class FooterClickListener implements View.OnClickListener {
    final XListView listView;

    FooterClickListener(XListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        listView.loadMore();
    }
}
