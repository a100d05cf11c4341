/*
 * Keeps the feedback screen's clear button, commit button and character counter in step with the
 * text box as it is edited.
 */
package com.solvanor.android.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class FeedBackTextWatcher implements TextWatcher {

	final FeedBackActicity activity;
	
	FeedBackTextWatcher(FeedBackActicity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (start >= 0 && count >= 1) {
			activity.cleanButton.setVisibility(View.VISIBLE);
			activity.commitButton.setEnabled(true);
		}

		// Removing or replacing text from position 0, such as deleting the only character, hides
		// the clear button and disables commit.
		if (before >= 1 && start == 0) {
			activity.cleanButton.setVisibility(View.GONE);
			activity.commitButton.setEnabled(false);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Shows the length over 1000, e.g. 37 characters gives "37/1000".
		int editNum = s.toString().length();
		activity.wordsCount.setText(editNum + "/" + 1000);
	}
}
