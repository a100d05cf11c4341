/*
 * Tracks edits to the login account field and keeps the activity's filled flag, clear button and
 * login button in step.
 */
package com.solvanor.android.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 
 *登录账号的监听
 *
 */
class LoginAccountWatcher implements TextWatcher {
	final LoginActivity activity;

	LoginAccountWatcher(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// When the fields hold a saved password, any deletion (before > 0) wipes both account and
		// password, so the saved password is not kept for a changed account.
		if (activity.passwordSaved && before > 0) {
			activity.accountInput.setText("");
			activity.passwordInput.setText("");
		} else {
			// Any other edit ends the saved-password state. The account counts as filled once it
			// has one or more characters.
			activity.passwordSaved = false;

			if (s.length() > 0) {
				activity.accountFilled = true;
				activity.accountCleanButton.setVisibility(View.VISIBLE);
			} else {
				activity.accountFilled = false;
				activity.accountCleanButton.setVisibility(View.GONE);
			}

			activity.updateLoginButton();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
