/*
 * Receives the chosen camera id and restarts the preview with it, then decides whether to show a
 * first-run help dialog. callFlag 11 uses the active-help flag and dialog; any other value uses
 * the ordinary ones.
 */
package com.solvanor.android.ui;

import com.solvanor.android.dialog.IntCallback;
import com.solvanor.android.utils.PrefsUtil;

class PreviewStateCallback implements IntCallback {

    final PreviewActivity activity;

    PreviewStateCallback(final PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int result) {
        activity.setCameraId(result);
        activity.restartPreview();

        // Both flags default to true, so a user with no stored value sees help once. The flag is
        // written as false before the dialog opens, so the dialog does not appear again.
        activity.firstHelp = PrefsUtil.getBooleanWithDefault("sp_app_info",
                activity.getApplicationContext(), activity.userLlh + "is_first_helper", true);
        activity.firstActiveHelp = PrefsUtil.getBooleanWithDefault("sp_app_info", activity.getApplicationContext(), activity
                .userLlh + "is_first_active_helper", true);
        if (activity.callFlag == 11) {
            if (activity.firstActiveHelp) {
                activity.helpShowing = true;
                PrefsUtil.putBoolean("sp_app_info", activity.getApplicationContext(), activity
                        .userLlh + "is_first_active_helper", false);
                activity.showActiveHelpDialog();
            } else {
                // Without help the preview is enabled at once; when help is shown, enabling is
                // left to the dialog.
                activity.helpShowing = false;
                activity.setEnabled(true);
            }
        } else {
            if (activity.firstHelp) {
                activity.helpShowing = true;
                PrefsUtil.putBoolean("sp_app_info", activity.getApplicationContext(), activity
                        .userLlh + "is_first_helper", false);
                activity.showHelpDialog();
            } else {
                activity.helpShowing = false;
                activity.setEnabled(true);
            }
        }
    }

}
