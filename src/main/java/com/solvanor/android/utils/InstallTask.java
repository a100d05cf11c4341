package com.solvanor.android.utils;

import android.content.Context;

class InstallTask implements Runnable {
    final UpdateClickListener outer;

    InstallTask(UpdateClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        AppManager.getInstance().exit((Context) this.outer.manager.context);
    }
}
