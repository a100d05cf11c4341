/*
 * Receives whether input currently counts as valid, as InputLengthWatcher reports it.
 */
package com.solvanor.android.utils;

/**
 * 输入合法性变化监听器
 */
public interface InputValidityListener {
    void onValidityChanged(boolean isValid);
}
