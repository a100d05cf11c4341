package com.solvanor.android.utils;

class DismissDialogTask implements Runnable {
    final VersionCheckCallback outer;

    DismissDialogTask(VersionCheckCallback outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        this.outer.manager.checkingDialog.cancel();
    }
}
