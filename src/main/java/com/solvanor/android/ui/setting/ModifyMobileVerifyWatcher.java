/*
 * Watches the code field of ModifyMobileVerifyActivity after each edit. It enables the next button
 * only at exactly four characters and shows the clear icon whenever the field is not empty.
 */
package com.solvanor.android.ui.setting;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.aeye.android.facerecog.laolai.R;

/**
 * 修改手机号验证码输入监听器
 */
class ModifyMobileVerifyWatcher implements TextWatcher {
    final  ModifyMobileVerifyActivity activity;

    ModifyMobileVerifyWatcher(ModifyMobileVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // 验证码输入框内容改变后，使下一步按钮状态发生改变
        if (s.length() ==  4) {
            // Example: typing the fourth digit enables the button. A fifth digit, or deleting back
            // to three, takes the else branch and disables it.
            activity.nextButton.setEnabled(true);
        } else {
            // Any length other than four also clears the highlight and error view that a failed
            // server check may have set.
            activity.codeInput.setBackgroundResource(R.drawable.bg_gray);
            activity.errorView.setVisibility(View.INVISIBLE);
            activity.nextButton.setEnabled(false);
        }
        if (s.length() >  0) {
            // 输入框不为空，显示清除按钮
            activity.clearIcon.setVisibility(View.VISIBLE);
        } else {
            // 输入框为空，隐藏清除按钮
            activity.clearIcon.setVisibility(View.INVISIBLE);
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
