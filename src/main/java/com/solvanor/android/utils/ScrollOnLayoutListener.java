package com.solvanor.android.utils;

import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 滚动事件在布局后的监听器
 */
class ScrollOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View view;

    ScrollOnLayoutListener(final View view) {
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        // 延迟10毫秒后执行滚动操作
        // Posting defers the scroll until after the current layout pass. The Handler uses the
        // calling thread's looper, here the UI thread.
        new Handler().postDelayed(new ScrollToBottomTask(ScrollOnLayoutListener.this, view), 10);
    }
}
