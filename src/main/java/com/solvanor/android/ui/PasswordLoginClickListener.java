/*
 * Checks the typed login password on the gesture-unlock screen before sending it to the server for
 * verification. Empty input, a length outside 6 to 16, or a failed letters-and-digits check each
 * shows a toast and stops there.
 */
package com.solvanor.android.ui;

import android.view.View;
import android.widget.EditText;

import com.solvanor.android.api.ApiRequests;
import com.solvanor.android.utils.ResourceUtil;
import com.solvanor.android.utils.SystemUtils;

class PasswordLoginClickListener implements View.OnClickListener {
    final UnlockGesturePasswordActivity activity;
    private final EditText passwordInput;

    PasswordLoginClickListener(final UnlockGesturePasswordActivity activity,
        final EditText passwordInput) {
        this.activity = activity;
        this.passwordInput = passwordInput;
    }

    @Override
    public void onClick(View v) {
        String password = passwordInput.getText().toString();
        if (ResourceUtil.isEmpty(password)) {
            activity.showToast("请输入登陆密码");
            return;
        }
        // Both bounds are inclusive: five characters are rejected, while six or sixteen pass on to
        // the character check.
        if (password.length() < 6 || password.length() > 16) {
            activity.showToast("请输入6-16位密码");
            return;
        }
        // Character rules come from SystemUtils.hasLettersAndDigits, and the server result goes to the
        // activity's verifyCallback.
        if (!SystemUtils.hasLettersAndDigits(password)) {
            activity.showToast("请输入字母+数字组合的密码");
            return;
        }
        // verify password is valid
        ApiRequests.verifyPassword(activity.getApplicationContext(), password,
            activity.verifyCallback);
    }
}
