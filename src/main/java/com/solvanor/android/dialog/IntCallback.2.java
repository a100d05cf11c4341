package com.solvanor.android.dialog;

/**
 * Callback that receives an integer result.
 */
public interface IntCallback {
    /**
     * Receives the integer result; the interface sets no range on the value.
     */
    public void onResult(int value);
}
