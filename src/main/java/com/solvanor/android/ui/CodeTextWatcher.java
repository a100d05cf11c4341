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
	 * PhoneNumberTextWatcher写的是codeValid，所以验证码的标记写在phoneValid里：输入4位时有效
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.phoneValid = s.length() == 4;
		// 更新视图
		activity.initViews();
	}
}
