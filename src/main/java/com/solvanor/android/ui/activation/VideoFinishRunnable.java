package com.solvanor.android.ui.activation;

class VideoFinishRunnable implements Runnable {
    final VideoTimerTask task;

    VideoFinishRunnable(VideoTimerTask videoTimerTask) {
        this.task = videoTimerTask;
    }

    /**
     * Posted to the UI thread after recording has stopped and actionTimer is cancelled.
     */
    @Override
    public void run() {
        task.activity.uploadVideo();
    }
}
