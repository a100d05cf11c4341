/*
 * When the dialog returns its integer result, shows the init dialog and sends the result to the
 * handler as message 0 three seconds later, where the camera is then set up.
 */
package com.solvanor.android.ui.activation;

import android.os.Message;

import com.solvanor.android.dialog.IntCallback;

class VideoProgressListener implements IntCallback {
    final ActivationVideoActivity activity;

    VideoProgressListener(ActivationVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int result) {
        activity.showInitDialog();
        // 3秒后把结果发给Handler
        Message msg = Message.obtain();
        msg.what = 0;
        msg.obj = result;
        activity.handler.sendMessageDelayed(msg, 3000);
    }
}
