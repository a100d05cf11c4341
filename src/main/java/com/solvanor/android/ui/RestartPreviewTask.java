package com.solvanor.android.ui;

/**
 * Stops the dot countdown if it was started, then applies the current state.
 */
class RestartPreviewTask implements Runnable {

    final PreviewActivity activity;

    RestartPreviewTask(final PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.countdown != null) {
            activity.countdown.cancel();
        }
        activity.applyState();
    }

}
