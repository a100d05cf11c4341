/*
 * When a MediaPlayer finishes, tells the helper to show its horn icon as off, skipping this if the
 * player is already playing again.
 */
package com.solvanor.android.utils;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final ActionPromptHelper helper;

    PlaybackCompletionListener(ActionPromptHelper actionPromptHelper) {
        this.helper = actionPromptHelper;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        if (!player.isPlaying()) {
            this.helper.updateHornIcon(false);
        }
    }
}
