/*
 * Shows or hides the clear icon of the field the activity's mode points at: the name field for
 * mode 1 and the number field for mode 2. Any other mode changes neither icon.
 */
package com.solvanor.android.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 模型信息监听器
 *
 */
class ModelInfoTextWatcher implements TextWatcher {
	final ModelInfoShowActivity activity;

	ModelInfoTextWatcher(ModelInfoShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	// s中从start开始的before个字符被替换成了长度为count的新文本。

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Inserting one or more characters shows the icon.
		if (start >= 0 && count >= 1) {
			if (activity.mode == 1) {
				activity.nameCleanIcon.setVisibility(View.VISIBLE);
			} else if (activity.mode == 2) {
				activity.numberCleanIcon.setVisibility(View.VISIBLE);
			}
		}

		// Removing text that starts at position 0 hides the icon. Deleting the first character of
		// "ab" hides it here, but afterTextChanged shows it again because "b" remains.
		if (before >= 1 && start == 0) {
			if (activity.mode == 1) {
				activity.nameCleanIcon.setVisibility(View.GONE);
			} else if (activity.mode == 2) {
				activity.numberCleanIcon.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s != null && s.length() > 0) {
			if (activity.mode == 1) {
				activity.nameCleanIcon.setVisibility(View.VISIBLE);
			} else if (activity.mode == 2) {
				activity.numberCleanIcon.setVisibility(View.VISIBLE);
			}
		}
	}
}
