/*
 * Handles the server reply to a password check. After the base callback has processed the reply, a
 * successful result opens the social security info screen and closes the password screen.
 * Otherwise a failure message is shown and the password screen stays open, so the user can try
 * again.
 */
package com.solvanor.android.ui;

import android.content.Context;

import com.aeye.android.facerecog.laolai.R;
import com.lidroid.xutils.http.ResponseInfo;
import com.solvanor.android.api.JsonResponseCallback;

class CheckPwdSuccessCallback extends JsonResponseCallback {
    final CheckPwdActivity activity;

    CheckPwdSuccessCallback(final CheckPwdActivity activity,
        final Context context,
        final boolean showLoadingDialog, final boolean hasToastMsg) {
        super(context, showLoadingDialog, hasToastMsg);
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        super.onSuccess(responseInfo);
        if (isSuccess()) {
            activity.openActivityAndFinish(SocialSecurityInfoActivity.class);
        } else {
            activity.showMessage(activity.getResources().getString(R.string.pwd_verify_failure));
        }
    }
}
