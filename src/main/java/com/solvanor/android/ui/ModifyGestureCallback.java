/*
 * Handles a server reply on the unlock screen. A success starts SignGesturePwdActivity in MODIFY
 * mode and closes the unlock screen. A failure makes the activity's error view visible.
 */
package com.solvanor.android.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.aeye.android.facerecog.laolai.R;
import com.lidroid.xutils.http.ResponseInfo;
import com.solvanor.android.api.JsonResponseCallback;
import com.solvanor.android.ui.register.SignGesturePwdActivity;
import com.solvanor.android.utils.ResourceUtil;

class ModifyGestureCallback extends JsonResponseCallback {
    final UnlockGesturePasswordActivity activity;

    ModifyGestureCallback(final UnlockGesturePasswordActivity activity,
        final Context context,
        final boolean showDialog, final boolean hasToastMsg) {
        super(context, showDialog, hasToastMsg);
        this.activity = activity;
    }

    /**
     * Replaces the base error toast. Only an empty message is acted on: it shows the server error
     * text and closes the activity with result code 20. A non-empty message shows nothing here.
     */
    @Override
    protected void showErrorToast(final String msg) {
        if (ResourceUtil.isEmpty(msg)) {
            activity.showToast(
                activity.getResources().getString(R.string.server_error));
            activity.setResult(20);
            activity.finish();
        }
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        super.onSuccess(responseInfo);
        if (isSuccess()) {
            // The TYPE extra tells the new screen to run in MODIFY mode; it is started with
            // request code 18, and the unlock activity is finished right after.
            Intent intent = new Intent(activity, SignGesturePwdActivity.class);
            intent.putExtra("TYPE", "MODIFY");
            activity.startActivityForResult(intent,
                18);
            activity.finish();
        } else {
            activity.errorView.setVisibility(View.VISIBLE);
        }
    }
}
