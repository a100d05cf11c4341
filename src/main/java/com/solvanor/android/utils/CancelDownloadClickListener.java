/*
 * Cancelling an update download closes the progress dialog and marks the manager cancelled. When
 * the local version code is below the number held in getApp_vlin, it also shows a toast and, two
 * seconds later, closes every registered activity.
 */
package com.solvanor.android.utils;

import android.os.Handler;
import android.view.View;

import com.aeye.android.facerecog.laolai.R;

class CancelDownloadClickListener implements View.OnClickListener {
    final UpdateManager manager;

    CancelDownloadClickListener(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        this.manager.progressDialog.dismiss();
        this.manager.cancelled = true;
        if (this.manager.localVersionCode < Integer.valueOf(this.manager.version.getApp_vlin()).intValue()) {
            ToastUtil.showLongToast(this.manager.context, this.manager.context.getResources().getString(R.string.check_update));
            new Handler().postDelayed(new ExitAppTask(this), 2000);
        }
    }
}
