/*
 * Callbacks for a gesture pattern as it starts, is cleared, gains a cell, and is detected, passing
 * GestureCell lists.
 */
package com.solvanor.android.view;

import java.util.List;

public interface PatternListener {
    public void onPatternStart();

    public void onPatternCleared();

    public void onPatternCellAdded(List<GestureCell> pattern);

    public void onPatternDetected(List<GestureCell> pattern);
}
