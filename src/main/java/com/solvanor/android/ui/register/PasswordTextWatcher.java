/*
 * Turns the register screen's next button on or off as the password changes, judging only by the
 * length of the current text.
 */
package com.solvanor.android.ui.register;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 注册密码输入监听器
 */
class PasswordTextWatcher implements TextWatcher {
	final SignPwdActivity activity;

	PasswordTextWatcher(SignPwdActivity act) {
		activity = act;
	}

	@Override
	public void afterTextChanged(Editable editable) {}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}

	/**
	 * Next is enabled from 6 characters on; next() does the real checks.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Five characters leave the button disabled and six or more enable it; deleting back below
		// six disables it again.
		activity.nextButton.setEnabled(s.length() >= 6);
	}
}
