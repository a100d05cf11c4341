/*
 * Validates the phone number on the forgot-password screen as it is typed, setting phoneValid and
 * refreshing the next button. It asks the server whether a valid 11-character number is
 * registered.
 */
package com.solvanor.android.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.solvanor.android.api.ApiRequests;
import com.solvanor.android.utils.SystemUtils;

class PhoneNumberTextWatcher implements TextWatcher {

	final ForgetPasswordVerifyActivity activity;
	
	PhoneNumberTextWatcher(ForgetPasswordVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reset on every edit so an error code stored for an earlier number does not carry over.
		activity.regCode = "-1";
		// Only an 11-character number is checked; an invalid one is not valid.
		if(s.length() == 11){
			if(!SystemUtils.isValidPhone(s.toString())){
				activity.phoneValid = false;
				activity.updateNextButton();
				activity.showMessage("请输入正确手机号");
				// Returning here skips the server check for a number that fails the format test.
				return;
			}
			activity.phoneValid = true;
			// 验证该号码是否注册
			ApiRequests.sendDtcMobile(activity.mobileCheckHandler, activity.getApplicationContext(), s.toString());
		} else {
			activity.phoneValid = false;
		}
		
		// 更新视图
		activity.updateNextButton();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

}
