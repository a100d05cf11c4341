/*
 * Runnable that scrolls its view to a vertical offset equal to the view's own height;
 * ScrollOnLayoutListener posts it after each layout.
 */
package com.solvanor.android.utils;

import android.view.View;

/**
 * 滚动到底部任务
 */
class ScrollToBottomTask implements Runnable {
    final ScrollOnLayoutListener listener;
    private final View view;

    ScrollToBottomTask(ScrollOnLayoutListener listener, final View view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void run() {
        view.scrollTo(0, view.getHeight());
    }
}
