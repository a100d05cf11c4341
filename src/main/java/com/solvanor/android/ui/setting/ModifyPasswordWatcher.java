/*
 * Turns the change-password screen's complete view on or off after each edit, judging only by the
 * length of the text.
 */
package com.solvanor.android.ui.setting;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 修改密码输入监听器
 */
class ModifyPasswordWatcher implements TextWatcher {
    final ModifyPasswordActivity activity;

    ModifyPasswordWatcher(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    /**
     * Complete is enabled from 6 characters on; complete() does the real checks.
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Only afterTextChanged reacts, with the full text: a 5-character entry leaves complete
        // disabled and the sixth character enables it.
        activity.completeView.setEnabled(s.length() >= 6);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
