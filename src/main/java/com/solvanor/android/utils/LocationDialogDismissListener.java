/*
 * Dismiss hook for LocationDialog's dialog that notifies the optional DialogDismissListener,
 * clears the retry count and stops the client.
 */
package com.solvanor.android.utils;

import android.content.DialogInterface;

class LocationDialogDismissListener implements DialogInterface.OnDismissListener {
    final LocationDialog owner;

    LocationDialogDismissListener(LocationDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // 对话框销毁时停止定位
        if (owner.dismissListener != null) {
            owner.dismissListener.onDismissed(dialog);
        }
        owner.retryCount = 0;
        owner.stopLocating();
    }
}
