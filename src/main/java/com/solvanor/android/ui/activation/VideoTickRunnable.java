/*
 * Plays the action for the current pack on the UI thread. packIndex counts from 1, so the action
 * list is read at packIndex minus 1.
 */
package com.solvanor.android.ui.activation;

class VideoTickRunnable implements Runnable {
    final VideoTimerTask task;

    VideoTickRunnable(VideoTimerTask videoTimerTask) {
        this.task = videoTimerTask;
    }

    @Override
    public void run() {
        // 执行动作
        task.activity.actionDisplayHelper.playAction(task.activity
                .actionOrder.get(task.activity.packIndex - 1));
    }
}
