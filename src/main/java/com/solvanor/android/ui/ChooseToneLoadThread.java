/*
 * Loads notification ringtones off the main thread and stores them and their titles in the
 * activity. It then signals ChooseToneHandler with message 0 to show them.
 */
package com.solvanor.android.ui;

import android.media.RingtoneManager;

import com.solvanor.android.utils.SystemUtils;

class ChooseToneLoadThread extends Thread {
    final ChooseToneActivity activity;

    ChooseToneLoadThread(final ChooseToneActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.ringtones = SystemUtils.getRingtones(RingtoneManager.TYPE_NOTIFICATION, activity);
        // The default ringtone is moved to the front before the titles are built, so the titles
        // follow the same order.
        if (activity.defaultRingtone != null) {
            activity.moveToFront(activity.ringtones, activity.defaultRingtone, activity);
        }
        activity.toneNames = activity.getToneTitles(activity.ringtones, activity);

        if (activity.toneNames != null) {
            activity.findSelectedIndex();
        }

        activity.handler.sendEmptyMessage(0);
    }
}
