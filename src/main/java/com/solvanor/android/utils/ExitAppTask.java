package com.solvanor.android.utils;

class ExitAppTask implements Runnable {
    final CancelDownloadClickListener outer;

    ExitAppTask(CancelDownloadClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        AppManager.getInstance().exit(this.outer.manager.context);
    }
}
