/*
 * Dialog button action that opens the login screen and finishes this one, passing the typed phone
 * number along under "mobile".
 */
package com.solvanor.android.ui.register;

import android.os.Bundle;

import com.solvanor.android.dialog.ButtonClickCallback;
import com.solvanor.android.ui.LoginActivity;
import com.solvanor.android.utils.SystemUtils;

class LoginNavigateAction implements ButtonClickCallback {
	final SignActivity activity;

	LoginNavigateAction(SignActivity act) {
		activity = act;
	}

	@Override
	public void onClicked() {
		String mobile = activity.phoneInput.getText().toString().trim();
		// An invalid number opens login without any extras.
		if (SystemUtils.isValidPhone(mobile)) {
			Bundle bundle = new Bundle();
			bundle.putString("mobile", mobile);
			activity.openActivityAndFinish(LoginActivity.class, bundle);
		} else
			activity.openActivityAndFinish(LoginActivity.class);
	}
}
