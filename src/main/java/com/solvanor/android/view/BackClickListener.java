package com.solvanor.android.view;

/**
 * Called by CustomActionBar when its back button is clicked.
 */
public interface BackClickListener {
    public void onBackClick();
}
