package com.solvanor.android.ui.register;

import android.text.Editable;
import android.text.TextWatcher;

import com.solvanor.android.utils.SystemUtils;

/**
 * 注册验证码输入监听器
 */
class CodeTextWatcher implements TextWatcher {
	final SignActivity activity;

	CodeTextWatcher(SignActivity act) {
		activity = act;
	}

	@Override
	public void afterTextChanged(Editable editable) {}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}

	/**
	 * codeValid marks a 4-character code; Next is enabled only when the phone number is valid too
	 * (MobileTextWatcher does the same from the phone side).
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.codeValid = s.length() == 4;
		activity.nextButton.setEnabled(activity.codeValid
				&& SystemUtils.isValidPhone(activity.phoneInput.getText().toString()));
	}
}
