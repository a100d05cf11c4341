/*
 * Handles the version check response for UpdateManager. On data it closes the checking dialog if
 * it is showing, converts the map to a Version, and hands over to handleVersionResponse. On an
 * error toast it leaves the dialog up for one second before cancelling it.
 */
package com.solvanor.android.utils;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.solvanor.android.api.JsonResponseCallback;
import com.solvanor.android.entity.Version;

import java.util.Map;

class VersionCheckCallback extends JsonResponseCallback {
    final UpdateManager manager;

    VersionCheckCallback(UpdateManager updateManager, Context context, boolean showDialog, boolean showToast) {
        super(context, showDialog, showToast);
        this.manager = updateManager;
    }

    @Override
    protected void onDataMap(Map<String, Object> dataMap) {
        super.onDataMap(dataMap);
        if (this.manager.checkingDialog != null && this.manager.checkingDialog.isShowing()) {
            this.manager.checkingDialog.cancel();
        }
        Gson gson = new Gson();
        // Serialising the map and parsing it again fills Version's fields from the map's keys
        // without copying them by hand.
        this.manager.version = gson.fromJson(gson.toJson(dataMap), Version.class);
        this.manager.handleVersionResponse();
    }

    @Override
    protected void showErrorToast(String error) {
        super.showErrorToast(error);
        if (this.manager.checkingDialog != null && this.manager.checkingDialog.isShowing()) {
            new Handler().postDelayed(new DismissDialogTask(this), 1000);
        }
    }
}
