/*
 * Runs one second after RecognizeHandler receives a message: it shows the activity's init layout
 * and starts its countdown timer, whose finish begins the guided capture.
 */
package com.solvanor.android.ui.authentication;

import android.view.View;

class ShowRecognizeViewRunnable implements Runnable {
    final RecognizeHandler handler;

    ShowRecognizeViewRunnable(RecognizeHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.initLayout.setVisibility(View.VISIBLE);
        handler.activity.countDownTimer.start();
    }
}
