/*
 * Enables the next button of ModifyPasswordVerifyActivity whenever SystemUtils.isValidCode accepts
 * the typed text. Otherwise it disables the button and resets the input's error styling.
 */
package com.solvanor.android.ui.setting;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.aeye.android.facerecog.laolai.R;
import com.solvanor.android.utils.SystemUtils;

/**
 * 修改密码验证码输入监听器
 */

class ModifyPasswordVerifyWatcher implements TextWatcher{
    final  ModifyPasswordVerifyActivity activity;


    ModifyPasswordVerifyWatcher(ModifyPasswordVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (SystemUtils.isValidCode(s.toString())) {
            activity.nextButton.setEnabled(true);
        } else {
            // Editing to an invalid code clears the highlight and error view left by a failed
            // server check, so a stale error does not stay on screen.
            activity.codeInput.setBackgroundResource(R.drawable.bg_gray);
            activity.errorView.setVisibility(View.INVISIBLE);
            activity.nextButton.setEnabled(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
