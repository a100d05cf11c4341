/*
 * Handles the server's answer to a recognition submission from RecognizeActivity. Success clears
 * the stored failure count, copies the schedule and count fields into the shared Authentication
 * instance, and shows the result dialog as SUCCESS. An error adds one to the stored failure count
 * and shows the dialog as CONTRAST_FAIL or LIVE_FAIL. On the error-toast path, a lost connection
 * shows the dialog as NET_ERROR; otherwise the activity is closed after three seconds.
 */
package com.solvanor.android.ui.authentication;

import android.content.Context;
import android.os.Handler;

import com.solvanor.android.api.JsonResponseCallback;
import com.solvanor.android.entity.Authentication;
import com.solvanor.android.utils.NetworkUtils;
import com.solvanor.android.utils.PrefsUtil;

import java.util.Map;

class RecognizeRequestCallback extends JsonResponseCallback {

    final RecognizeActivity activity;

    RecognizeRequestCallback(RecognizeActivity activity, Context context, boolean showProgressDialog, boolean showError) {
        super(context, showProgressDialog, showError);
        this.activity = activity;
    }

    @Override
    protected void onDataMap(Map<String, Object> dataMap) {
        super.onDataMap(dataMap);

        activity.dismissProgress();

        activity.saveFailedCount(0);//认证成功清空错误次数

        Map<String, String> data = toStringMap(dataMap);

        Authentication authentication = Authentication.getInstance();
        authentication.setNext_start_time(data.get("next_start_time"));
        authentication.setAuthed_num(data.get("authed_num"));
        authentication.setAll_auth_num(data.get("all_auth_num"));
        activity.resultState = RecognizeState.SUCCESS;
        activity.showResultDialog();
    }

    @Override
    protected void onError(String error) {
        super.onError(error);
        //插入错误次数
        int count = PrefsUtil.getInt("authenticationSetting", activity.getApplicationContext(),
                activity.userLlh + "auFailedNumber", 0);
        // The counter lives in the authenticationSetting preferences under a key prefixed with
        // userLlh, so each user has a separate count; a stored 2 becomes 3, and a missing key
        // reads as 0 and becomes 1.
        activity.saveFailedCount(count + 1);

        activity.resultState = RecognizeState.CONTRAST_FAIL;
        // CONTRAST_FAIL is the default; if any comparison result is true, the state becomes
        // LIVE_FAIL instead.
        if (activity.compareResults.containsValue(true)) {
            activity.resultState = RecognizeState.LIVE_FAIL;
        }
        activity.showResultDialog();
    }

    @Override
    protected void showErrorToast(String error) {
        super.showErrorToast(error);
        activity.dismissProgress();
        if (!NetworkUtils.isConnected(activity.getApplicationContext())) {
            activity.resultState = RecognizeState.NET_ERROR;
            activity.showResultDialog();

        } else {
            // new Handler() binds to the looper of the calling thread, so the delayed finish runs
            // on that thread three seconds later.
            new Handler().postDelayed(new FinishActivityRunnable(this), 3000);
        }

    }
}
