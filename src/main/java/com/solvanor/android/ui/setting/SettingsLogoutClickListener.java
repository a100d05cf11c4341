/*
 * Logout click handler for SettingsActivity that opens LoginActivity and finishes the settings
 * screen through openActivityAndFinish.
 */
package com.solvanor.android.ui.setting;

import android.view.View;

import com.solvanor.android.ui.LoginActivity;

class SettingsLogoutClickListener implements View.OnClickListener{
    final SettingsActivity activity;

    SettingsLogoutClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openActivityAndFinish(LoginActivity.class);
    }
}
