/*
 * Maps the current activation status from the Authentication singleton to one of the activation
 * screens and starts it from the stored context. navigateByStatus reads the status string, parses
 * it as an integer, and picks a target screen plus extras. navigateTo then builds the Intent and
 * starts it. For status 4 the choice depends on whether a file named with "0" followed by the user
 * id exists in either video directory. The user id is read once at construction, so a navigator
 * built earlier keeps the id it saw then.
 */
package com.solvanor.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solvanor.android.entity.Authentication;
import com.solvanor.android.entity.User;
import com.solvanor.android.ui.activation.ActivationActivity;
import com.solvanor.android.ui.activation.ActivationFailedActivity;
import com.solvanor.android.ui.activation.ActivationHaveModelActivity;
import com.solvanor.android.ui.activation.ActivationNoModelActivity;
import com.solvanor.android.ui.activation.ActivationVerifyActivity;
import com.solvanor.android.ui.activation.ActivationVerifyFailedActivity;
import com.solvanor.android.ui.activation.ActivationVideoActivity;

public class ActivationNavigator {
    private static final String TAG = ActivationNavigator.class.getSimpleName();
    private Context context;
    private String userId;

    public ActivationNavigator(Context context) {
        this.context = context;
        // The id captured here is what hasActivationRecord matches against; it is not re-read
        // later.
        this.userId = User.getInstance().getLlh();
    }

    private void navigateTo(Class<?> targetClass) {
        navigateTo(targetClass, null);
    }

    /**
     * Extras are copied onto the intent only when a bundle is given; the one-argument overload
     * passes null, so that screen starts without extras.
     */
    private void navigateTo(Class<?> targetClass, Bundle intentData) {
        Intent intent = new Intent(this.context, targetClass);
        if (intentData != null) {
            intent.putExtras(intentData);
        }
        this.context.startActivity(intent);
    }

    // Both video directories are checked for a recording of this user.
    private boolean hasActivationRecord() {
        // Names are matched on "0" followed by the user id, e.g. id 123 matches files starting
        // with 0123; AuthenticationIntentResolver checks a "1" prefix instead.
        boolean inVideoDir = FileUtils.hasFileWithPrefix(SystemUtils.VIDEO_DIR, "0" + this.userId);
        boolean inInternalVideoDir = FileUtils.hasFileWithPrefix(SystemUtils.INTERNAL_VIDEO_DIR, "0" + this.userId);
        return inVideoDir || inInternalVideoDir;
    }

    /**
     * comparisonFlag reaches the next screen only when the status is 4.
     */
    public void navigateByStatus(boolean comparisonFlag, Activity activity) {
        Authentication authentication = Authentication.getInstance();
        String sts = authentication.getUserSts();
        EyeLog.info(TAG, "激活 状态 sts：" + sts);
        Bundle bundle = new Bundle();
        // A null or non-numeric status makes Integer.valueOf throw NumberFormatException before
        // any screen is chosen.
        switch (Integer.valueOf(sts).intValue()) {
            case 1:
                navigateTo(ActivationNoModelActivity.class);
                return;
            case 2:
                navigateTo(ActivationActivity.class);
                return;
            case 3:
                bundle.putBoolean("isinterRupt", true);
                navigateTo(ActivationHaveModelActivity.class, bundle);
                return;
            case 4:
                bundle.putBoolean("comparisonFlag", comparisonFlag);
                // With a recording in either directory the verify screen opens with activationKey
                // 2 and go_flag "0"; without one the video screen opens instead.
                if (hasActivationRecord()) {
                    bundle.putInt("activationKey", 2);
                    bundle.putString("go_flag", "0");
                    navigateTo(ActivationVerifyActivity.class, bundle);
                    return;
                }
                bundle.putBoolean("isinterRupt", true);
                navigateTo(ActivationVideoActivity.class, bundle);
                return;
            case 5:
                bundle.putBoolean("isinterRupt", true);
                bundle.putString("activeTime", Authentication.getInstance().getActiveTime());
                navigateTo(ActivationFailedActivity.class, bundle);
                return;
            // Statuses 6 and 7 both open the verify screen with activationKey 1, but only 6 adds
            // go_flag "0" and the raw status string as userSts.
            case 6:
                bundle.putInt("activationKey", 1);
                bundle.putString("go_flag", "0");
                bundle.putString("userSts", sts);
                navigateTo(ActivationVerifyActivity.class, bundle);
                return;
            case 7:
                bundle.putInt("activationKey", 1);
                navigateTo(ActivationVerifyActivity.class, bundle);
                return;
            case 8:
                navigateTo(ActivationVerifyFailedActivity.class);
                return;
            // Any other status, e.g. 0 or 9, returns without starting a screen.
            default:
                return;
        }
    }
}
