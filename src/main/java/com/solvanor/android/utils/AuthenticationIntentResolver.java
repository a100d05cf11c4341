/*
 * Builds the intent for the next authentication screen from the status string held by
 * Authentication, or returns null when no screen applies. Status "2" is first rewritten to "23" in
 * the singleton, so both share one branch. Some branches also store a per-user failure counter in
 * the "authenticationSetting" preferences, keyed by the user id plus "auFailedNumber". For
 * statuses 1 and 23 the target depends on whether a file named with "1" followed by the user id
 * exists in either video directory.
 */
package com.solvanor.android.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solvanor.android.entity.Authentication;
import com.solvanor.android.entity.User;
import com.solvanor.android.ui.PreviewActivity;
import com.solvanor.android.ui.activation.ActivationVerifyActivity;
import com.solvanor.android.ui.activation.ActivationVideoActivity;
import com.solvanor.android.ui.authentication.AuthenticationVerifyFailedActivity;
import com.solvanor.android.ui.authentication.AuthenticationVerifyLimitFailedActivity;
import com.solvanor.android.ui.authentication.AuthenticationVerifySuccessActivity;

public class AuthenticationIntentResolver implements IntentProvider {
    public static final String TAG = AuthenticationIntentResolver.class.getSimpleName();

    // True when neither video directory holds a recording of this user.
    private boolean hasNoRecord() {
        // The id is read from User on each call, e.g. id 123 matches files starting with 1123.
        boolean inVideoDir = FileUtils.hasFileWithPrefix(SystemUtils.VIDEO_DIR, "1" + User.getInstance().getLlh());
        boolean inInternalVideoDir = FileUtils.hasFileWithPrefix(SystemUtils.INTERNAL_VIDEO_DIR, "1" + User.getInstance().getLlh());
        return !inVideoDir && !inInternalVideoDir;
    }

    @Override
    public Intent createIntent(Context context) {
        Authentication authentication = Authentication.getInstance();
        String userSts = authentication.getUserSts();
        // Status "2" is stored and handled as "23".
        if (!ResourceUtil.isEmpty(userSts) && "2".equals(userSts)) {
            // The rewritten value is stored back, so later reads of the status also see 23.
            authentication.setUserSts(userSts = "23");
        }
        EyeLog.info(TAG, "认证 状态 sts：" + userSts);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // A null or non-numeric status makes Integer.valueOf throw NumberFormatException here.
        switch (Integer.valueOf(userSts).intValue()) {
            // Statuses 0 and 22 both open PreviewActivity with whichCallFlag 22, but only 22 sets
            // the failure counter, to 1.
            case 0:
                bundle.putInt("whichCallFlag", 22);
                intent.setClass(context, PreviewActivity.class);
                intent.putExtras(bundle);
                break;
            case 1:
            case 23:
                // The counter is set to 2 before the screen is chosen, whichever branch follows.
                PrefsUtil.putInt("authenticationSetting", context, User.getInstance().getLlh() + "auFailedNumber", 2);
                // With no recording the video screen opens with go_flag "1"; with one, the verify
                // screen opens with activationKey 2 and go_flag "1".
                if (hasNoRecord()) {
                    bundle.putString("go_flag", "1");
                    bundle.putBoolean("isinterRupt", true);
                    intent.setClass(context, ActivationVideoActivity.class);
                    intent.putExtras(bundle);
                    break;
                } else {
                    bundle.putInt("activationKey", 2);
                    bundle.putString("go_flag", "1");
                    intent.setClass(context, ActivationVerifyActivity.class);
                    intent.putExtras(bundle);
                    break;
                }
            case 13:
                intent.setClass(context, AuthenticationVerifyFailedActivity.class);
                break;
            case 14:
                intent.setClass(context, AuthenticationVerifySuccessActivity.class);
                break;
            case 22:
                PrefsUtil.putInt("authenticationSetting", context, User.getInstance().getLlh() + "auFailedNumber", 1);
                bundle.putInt("whichCallFlag", 22);
                intent.setClass(context, PreviewActivity.class);
                intent.putExtras(bundle);
                break;
            case 24:
                intent.setClass(context, AuthenticationVerifyLimitFailedActivity.class);
                break;
            case 41:
                // Status 41 only shows a toast and sets no class, so the method returns null, as
                // it does for any unlisted status.
                ToastUtil.showLongToast(context, "当天认证次数已到，请明天继续！");
                break;
        }
        // 没有要打开的界面时返回null
        return intent.getComponent() == null ? null : intent;
    }
}
