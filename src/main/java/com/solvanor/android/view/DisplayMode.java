/*
 * Names three display modes: Correct, Animate and Wrong.
 */
package com.solvanor.android.view;

public enum DisplayMode {
    Correct, Animate, Wrong
}
