/*
 * Handles a preview failure: it stores the message for errorType in cameraInfo, closes the camera,
 * stops the dot countdown and switches to RESTART, where PreviewStateUpdater shows cameraInfo and
 * a check-again button.
 */
package com.solvanor.android.ui;

import com.aeye.android.facerecog.laolai.R;

class PreviewErrorTask implements Runnable {

    final PreviewActivity activity;

    private final int errorType;

    PreviewErrorTask(final PreviewActivity activity, final int errorType) {
        this.activity = activity;
        this.errorType = errorType;
    }

    @Override
    public void run() {
        // 1 maps to the light message, 2 to multiface and 3 to memory. Any other value falls back
        // to the light message.
        switch (errorType) {
            case 1:
                activity.cameraInfo = activity.getResources().getString(R.string.light_error);
                break;
            case 2:
                activity.cameraInfo = activity.getResources().getString(R.string.multiface_error);
                break;
            case 3:
                activity.cameraInfo = activity.getResources().getString(R.string.memory_error);
                break;
            default:
                activity.cameraInfo = activity.getResources().getString(R.string.light_error);
                break;
        }
        activity.closeCamera();
        // countdown stays null until StartCountdownTask has run.
        if (activity.countdown != null) {
            activity.countdown.cancel();
        }
        activity.state = PreviewState.RESTART;
        activity.applyState();
    }

}
