/*
 * Reacts to any message, ignoring its contents, by posting ShowRecognizeViewRunnable on the
 * activity's handler one second later, which shows the init layout and starts the countdown.
 */
package com.solvanor.android.ui.authentication;

import android.os.Handler;
import android.os.Message;

class RecognizeHandler extends Handler {
    final RecognizeActivity activity;

    RecognizeHandler(RecognizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.handler.postDelayed(new ShowRecognizeViewRunnable(this), 1000);
    }
}
