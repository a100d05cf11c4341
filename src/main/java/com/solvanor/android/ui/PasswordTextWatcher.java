/*
 * On the password-reset screen, enables the complete control once the entered text has at least
 * six characters, and disables it again when the text drops below that.
 */
package com.solvanor.android.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 找回密码新密码输入监听器
 */
class PasswordTextWatcher implements TextWatcher {
	final ForgetPasswordSetActivity activity;

	PasswordTextWatcher(ForgetPasswordSetActivity activity) {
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
	 * 完成按钮在输入6位及以上时可用，complete()中做真正的检查
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Example: 5 characters disable it, while 6 or 20 enable it; the content itself is not
		// checked here.
		activity.completeText.setEnabled(s.length() >= 6);
	}
}
