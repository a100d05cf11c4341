/*
 * Compares the phone number typed in ModifyPasswordNumberActivity with the activity's current
 * mobile. After each edit the next button is enabled only when exactly 11 characters equal that
 * number. A mismatch at 11 characters shows the warning and error styling. onTextChanged toggles
 * the clear icon separately.
 */
package com.solvanor.android.ui.setting;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.aeye.android.facerecog.laolai.R;

/**
 * 修改密码手机号输入监听器
 */
class ModifyPasswordNumberWatcher implements TextWatcher{
    final  ModifyPasswordNumberActivity activity;

    ModifyPasswordNumberWatcher(ModifyPasswordNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Under 11 characters nothing is judged yet, so the warning and error styles are reset.
        // More than 11 characters matches no branch and leaves the previous state in place.
        if (s.length() < 11) {
            activity.nextButton.setEnabled(false);
            activity.warnView.setVisibility(View.INVISIBLE);
            activity.phoneInput.setBackgroundResource(R.drawable.bg_gray);
            activity.clearIcon.setBackgroundResource(R.drawable.btn_clean_default);
        } else if (s.length() == 11 && !s.toString().equals(activity.mobile)) {
            // 输入手机号与当前手机号不匹配，按钮不可点击
            activity.warnView.setVisibility(View.VISIBLE);
            activity.clearIcon.setBackgroundResource(R.drawable.btn_clean_error);
            activity.phoneInput.setBackgroundResource(R.drawable.bg_verification_code);
            activity.nextButton.setEnabled(false);
        } else if (s.length() == 11 && s.toString().equals(activity.mobile)) {
            // 输入手机号与当前手机号匹配，按钮可点击
            activity.warnView.setVisibility(View.INVISIBLE);
            activity.clearIcon.setBackgroundResource(R.drawable.btn_clean_default);
            activity.phoneInput.setBackgroundResource(R.drawable.bg_gray);
            activity.nextButton.setEnabled(true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (start >= 0 && count >= 1) {
            activity.clearIcon.setVisibility(View.VISIBLE);
        }
        // When text starting at position 0 is replaced, for example by pasting over the whole
        // field, both conditions hold and this later one wins, so the icon ends up GONE.
        if (before >= 1 && start == 0) {
            activity.clearIcon.setVisibility(View.GONE);
        }
    }
}
