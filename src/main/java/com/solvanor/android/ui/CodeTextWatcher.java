/*
 * Updates the password-reset verify screen on every edit: the code counts as valid at exactly four
 * characters, and the activity then refreshes its next button.
 */
package com.solvanor.android.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 找回密码验证码输入监听器
 */
class CodeTextWatcher implements TextWatcher {
	final ForgetPasswordVerifyActivity activity;

	CodeTextWatcher(ForgetPasswordVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	/**
	 * 输入4位时验证码有效
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Only the length is checked; for example, "12a4" counts as valid and "12345" does not.
		activity.codeValid = s.length() == 4;
		// 更新视图
		activity.updateNextButton();
	}
}
