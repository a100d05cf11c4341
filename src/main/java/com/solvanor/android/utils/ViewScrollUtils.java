/*
 * Scrolls a view toward its bottom after every layout by adding a ScrollOnLayoutListener that is
 * never removed here.
 */
package com.solvanor.android.utils;

import android.view.View;

/**
 * View滚动到最底部工具
 */
public class ViewScrollUtils {
    /**
     * View布局完成后滚动到最底部
     * 
     * @param view
     */
    public static void scrollToBottomOnLayout(final View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollOnLayoutListener(view));
    }
}
