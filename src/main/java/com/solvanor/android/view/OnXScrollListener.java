/*
 * A list scroll listener that is also handed single item views through onScrollItem.
 */
package com.solvanor.android.view;

import android.view.View;
import android.widget.AbsListView;

public interface OnXScrollListener extends AbsListView.OnScrollListener {
    public void onScrollItem(View item);

}
