/*
 * Reacts to each edit of the phone field. It shows or hides the clear icon and disables Next. When
 * exactly eleven characters are present, it either shows an input error or sends a number check,
 * and the reply goes to the activity's mobile check handler. Any other length resets the stored
 * status code to "-1".
 */
package com.solvanor.android.ui.register;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.aeye.android.facerecog.laolai.R;
import com.solvanor.android.api.ApiRequests;
import com.solvanor.android.utils.SystemUtils;

class MobileTextWatcher implements TextWatcher {
	final SignActivity activity;

	MobileTextWatcher(SignActivity act) {
		activity = act;
	}

	@Override
	public void afterTextChanged(Editable editable) {}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s.length() > 0)
			activity.phoneClearIcon.setVisibility(View.VISIBLE);
		else
			activity.phoneClearIcon.setVisibility(View.GONE);

		// Next is disabled on every edit and re-enabled below only for a valid 11-character number
		// while codeValid is set.
		activity.nextButton.setEnabled(false);

		// Example: at 10 characters no check is made and the status becomes "-1", and typing the
		// 11th character sends one request.
		if (s.length() == 11) {
			String mobile = activity.phoneInput.getText().toString();
			if (!SystemUtils.isValidPhone(mobile))
				activity.showMessage(activity.getResources().getString(
						R.string.input_mobile_error));
			else {
				if (activity.codeValid)
					activity.nextButton.setEnabled(true);
				else
					activity.nextButton.setEnabled(false);

				// A request is sent on every edit that leaves a valid 11-character number.
				ApiRequests.sendDtcMobile(activity.mobileCheckHandler,
						activity.getApplicationContext(), mobile);
			}
		} else
			activity.statusCode = "-1";
	}

}
