/*
 * Handles download status messages for an UpdateManager on the handler's thread and updates the
 * owner's dialogs and progress bar there.
 */
package com.solvanor.android.utils;

import android.os.Handler;
import android.os.Message;

import com.aeye.android.facerecog.laolai.R;

class UpdateMessageHandler extends Handler {
    final UpdateManager owner;

    UpdateMessageHandler(UpdateManager owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // what 1 copies owner.progress into the bar. 2 closes the progress dialog and installs the
        // APK. 0 closes it and shows the check_sdcard toast. Any other value is ignored.
        switch (msg.what) {
        case 1:
            // progressBar must already exist, which showDownloadProgress ensures.
            owner.progressBar.setProgress(owner.progress);
            break;
        case 2:
            owner.progressDialog.dismiss();
            owner.installApk();
            break;
        case 0:
            owner.progressDialog.dismiss();
            ToastUtil.showLongToast(owner.context, owner.context.getResources().getString(R.string.check_sdcard));
            break;
        }
    }
}
