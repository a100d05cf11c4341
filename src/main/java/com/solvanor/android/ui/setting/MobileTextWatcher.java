/*
 * Enables the next button of ModifyMobileActivity only while both the old and the new mobile
 * inputs, trimmed, pass SystemUtils.isValidPhone. One instance is attached to each input, and each
 * instance checks both fields, so the button follows whichever field changed last.
 */
package com.solvanor.android.ui.setting;

import android.text.Editable;
import android.text.TextWatcher;

import com.solvanor.android.utils.SystemUtils;

class MobileTextWatcher implements TextWatcher {

	final ModifyMobileActivity activity;

	MobileTextWatcher(ModifyMobileActivity modifyMobileActivity) {
		this.activity = modifyMobileActivity;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// Trims before checking, whereas ModifyMobileActivity.next compares the raw text.
		if (SystemUtils.isValidPhone(activity.newPhoneInput.getText().toString().trim())
				&& SystemUtils.isValidPhone(activity.oldPhoneInput.getText().toString().trim())) {
			activity.nextButton.setEnabled(true);
		} else {
			activity.nextButton.setEnabled(false);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
