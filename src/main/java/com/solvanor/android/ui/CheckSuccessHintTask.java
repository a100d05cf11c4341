/*
 * Middle step of the hint chain: it sets statusText to the environment-success string, which stops
 * CheckCountdownTimer's dots, and posts CheckFaceHintTask to run one second later.
 */
package com.solvanor.android.ui;

import android.os.Handler;

import com.aeye.android.facerecog.laolai.R;

class CheckSuccessHintTask implements Runnable {

    final CheckHintDelayTask delayTask;

    CheckSuccessHintTask(final CheckHintDelayTask delayTask) {
        this.delayTask = delayTask;
    }

    @Override
    public void run() {
        PreviewActivity.statusText = delayTask.activity.getResources().getString(R.string.check_environment_success);
        final Handler handler = new Handler();
        CheckFaceHintTask task = new CheckFaceHintTask(this);
        handler.postDelayed(task, 1000);
    }

}
