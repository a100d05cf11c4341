/*
 * Runs on the UI thread when the city loader has no province name, showing a short toast that the
 * province name could not be obtained.
 */
package com.solvanor.android.ui.activation;

import android.widget.Toast;

class CityToastRunnable implements Runnable {
    final CityLoadThread loader;

    CityToastRunnable(CityLoadThread cityLoadThread) {
        this.loader = cityLoadThread;
    }

    @Override
    public void run() {
        Toast.makeText(loader.activity, "获取省名称失败",
                Toast.LENGTH_SHORT).show();
    }
}
