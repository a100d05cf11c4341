/*
 * Starts a new CheckCountdownTimer that ticks every second for Integer.MAX_VALUE ms, about 24.8
 * days, so the dots keep running until the timer is cancelled.
 */
package com.solvanor.android.ui;

class StartCountdownTask implements Runnable {

    final PreviewActivity activity;

    StartCountdownTask(final PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.countdown = new CheckCountdownTimer(activity, Integer.MAX_VALUE, 1000);
        activity.countdown.start();
    }

}
