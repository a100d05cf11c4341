/*
 * Runnable that cancels the update manager's checking dialog, reached through the callback that
 * posted it with a delay.
 */
package com.solvanor.android.utils;

class DismissDialogTask implements Runnable {
    final VersionCheckCallback callback;

    DismissDialogTask(VersionCheckCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.manager.checkingDialog.cancel();
    }
}
