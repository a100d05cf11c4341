/*
 * Logs MediaPlayer errors with both codes joined without a separator, e.g. what 1 and extra 5
 * print Error(15).
 */
package com.solvanor.android.utils;

import android.media.MediaPlayer;
import android.util.Log;

class PlayerErrorListener implements MediaPlayer.OnErrorListener {
    final AudioPlayer audioPlayer;

    PlayerErrorListener(AudioPlayer audioPlayer) {
        this.audioPlayer = audioPlayer;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e("Android MediaPlayer", String.format("Error(%s%s)", Integer.valueOf(what), Integer.valueOf(extra)));
        // Returning false leaves the error unhandled, so MediaPlayer goes on to call its
        // completion listener.
        return false;
    }
}
