/*
 * Watches the identity form's text fields. After any edit it re-reads name, ID number and street
 * into the activity and toggles the done button, and each change shows or hides the clear icon of
 * the field chosen by which.
 */
package com.solvanor.android.ui.activation;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public class ClearButtonWatcher implements TextWatcher {
	
	private final ActivationIdentityActivity activity;
	/**
	 * Field selector: 0 is name, 1 is ID number and 5 is street; any other value leaves every
	 * clear icon unchanged.
	 */
	int which;
	
	public ClearButtonWatcher(ActivationIdentityActivity activation, int which) {
		this.activity = activation;
		this.which = which;
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.realName = activity.nameEdit.getText().toString().trim();
		activity.idNumber = activity.numberEdit.getText().toString().trim();
		activity.street = activity.streetEdit.getText().toString().trim();
		
		// Values are trimmed first; done needs at least 6 ID characters, 2 name characters and 1
		// street character, so a name "ab" passes and "a" does not.
		if (activity.idNumber.length() >= 6 && activity.realName.length() > 1 && activity.street.length() > 0) {
			activity.doneButton.setEnabled(true);
		} else {
			activity.doneButton.setEnabled(false);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (which == 0) {
			if (start >= 0 && count >= 1) {
				activity.nameClean.setVisibility(View.VISIBLE);
			}
			// This hide rule is checked after the show rule, so it wins when a change at index 0
			// both removes and inserts text.
			if (before >= 1 && start == 0) {
				activity.nameClean.setVisibility(View.GONE);
			}
		} else if (which == 1) {
			if (start >= 0 && count >= 1) {
				activity.numberClean.setVisibility(View.VISIBLE);
			}
			if (before >= 1 && start == 0) {
				activity.numberClean.setVisibility(View.GONE);
			}
		} else if (which == 5) {
			if (start >= 0 && count >= 1) {
				activity.streetClean.setVisibility(View.VISIBLE);
			}
			if (before >= 1 && start == 0) {
				activity.streetClean.setVisibility(View.GONE);
			}
		}
	}
}
