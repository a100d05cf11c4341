/*
 * A Runnable that CancelDownloadClickListener posts with a delay; it closes every registered
 * activity through AppManager, passing the update manager's context.
 */
package com.solvanor.android.utils;

class ExitAppTask implements Runnable {
    final CancelDownloadClickListener listener;

    ExitAppTask(CancelDownloadClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        AppManager.getInstance().exit(this.listener.manager.context);
    }
}
