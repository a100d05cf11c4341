/*
 * Forwards a tap on a PageIndicator dot to that indicator's callback, passing the dot's Integer
 * tag as the index; with no callback set the tap is ignored.
 */
package com.solvanor.android.view;

import android.view.View;

class DotClickListener implements View.OnClickListener {
    final PageIndicator indicator;

    DotClickListener(PageIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void onClick(View view) {
        if(indicator.callback != null) indicator.callback.onIndexSelected((Integer)view.getTag());
    }
}
