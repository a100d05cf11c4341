package com.solvanor.android.utils;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final ActionPromptHelper manager;

    PlaybackCompletionListener(ActionPromptHelper actionPromptHelper) {
        this.manager = actionPromptHelper;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        if (!player.isPlaying()) {
            this.manager.updateHornIcon(false);
        }
    }
}
