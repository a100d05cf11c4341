/*
 * Wraps a single MediaPlayer that plays one local file at a time, with errors logged by
 * PlayerErrorListener. play sets the source, prepares synchronously, then starts. reset stops and
 * clears the player so a different path can be played. release frees the player, after which the
 * instance can't be used.
 */
package com.solvanor.android.utils;

import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

public class AudioPlayer {
    private MediaPlayer player = null;
    /**
     * When true, play restarts the already loaded source and ignores the path it was given.
     */
    boolean prepared = false;

    public AudioPlayer() {
        this.player = new MediaPlayer();
        this.player.setOnErrorListener(new PlayerErrorListener(this));
    }

    public void reset() {
        this.prepared = false;
        this.player.stop();
        this.player.reset();
    }

    public void setCompletionListener(MediaPlayer.OnCompletionListener listener) {
        this.player.setOnCompletionListener(listener);
    }

    public boolean play(String filePath) {
        // Short paths are rejected before the player is touched, e.g. "x.mp" (4 characters) fails
        // while "a.mp3" (5) passes.
        if (filePath.length() < 5) {
            Log.d("Android MediaPlayer", "Invalid file path!!");
            return false;
        }
        Log.e("Android MediaPlayer", filePath);
        if (this.prepared) {
            this.player.start();
            return true;
        }
        try {
            // MediaPlayer accepts a new source only after reset, so reset must precede playing a
            // different file.
            this.player.setDataSource(filePath);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        } catch (SecurityException e) {
            e.printStackTrace();
            return false;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        this.player.setLooping(false);
        try {
            // prepare blocks the calling thread until the file is ready to play.
            this.player.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        this.player.start();
        return true;
    }

    public void release() {
        this.player.release();
    }
}
