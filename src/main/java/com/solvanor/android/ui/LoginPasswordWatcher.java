/*
 * Tracks edits to the login password field. It updates the clear button, the error text and the
 * passwordFilled flag, then asks the activity to refresh the login button.
 */
package com.solvanor.android.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.solvanor.android.utils.SystemUtils;

/**
 * 
 *登录密码监听
 *
 */
class LoginPasswordWatcher implements TextWatcher {
	final LoginActivity activity;

	LoginPasswordWatcher(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// As in the account watcher, deleting from a saved password clears the whole field rather
		// than editing it.
		if (activity.passwordSaved && before > 0) {
			activity.passwordInput.setText("");
		} else {
			activity.passwordSaved = false;

			// Emptying the field hides the error text, and typing shows the clear button.
			if (s.length() <= 0) {
				activity.passwordErrorText.setVisibility(View.INVISIBLE);
			} else {
				activity.passwordCleanButton.setVisibility(View.VISIBLE);
			}

			// passwordFilled needs the trimmed text to pass hasLettersAndDigits. Being non-empty is
			// not enough.
			if (SystemUtils.hasLettersAndDigits(s.toString().trim())) {
				activity.passwordFilled = true;
			} else {
				activity.passwordFilled = false;
			}

			activity.updateLoginButton();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
