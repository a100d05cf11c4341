/*
 * Receives the zero-based index of a tapped PageIndicator dot.
 */
package com.solvanor.android.view;

public interface OnIndexSelectedListener {
    public void onIndexSelected(int index);
}
