/*
 * Starts the hint chain by posting CheckSuccessHintTask one second later on a Handler bound to the
 * thread that calls run(), which must have a Looper.
 */
package com.solvanor.android.ui;

import android.os.Handler;

class CheckHintDelayTask implements Runnable {

    final PreviewActivity activity;

    CheckHintDelayTask(final PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final Handler handler = new Handler();
        CheckSuccessHintTask task = new CheckSuccessHintTask(this);
        handler.postDelayed(task, 1000);
    }

}
