/*
 * Notified through ToggleHandler when a SwitchButton's animation settles on checked or unchecked.
 */
package com.solvanor.android.view;

public interface OnToggleListener {
    void onToggleChanged(SwitchButton toggleButton, boolean checked);
}
