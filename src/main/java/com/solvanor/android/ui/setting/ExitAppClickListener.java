/*
 * Click handler for the settings screen that passes the owning SettingsActivity to
 * AppManager.exitApp when the bound view is tapped.
 */
package com.solvanor.android.ui.setting;

import android.view.View;

import com.solvanor.android.utils.AppManager;

class ExitAppClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    ExitAppClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppManager.getInstance().exitApp(activity);
    }
}
