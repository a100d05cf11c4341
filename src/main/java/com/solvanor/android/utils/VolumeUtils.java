/*
 * Sets the music stream volume to a fraction of its maximum. Only levels strictly between 0 and 1
 * change anything, and the result is truncated, e.g. max 15 and level 0.5 give 7.5, set as 7.
 */
package com.solvanor.android.utils;

import android.content.Context;
import android.media.AudioManager;

public class VolumeUtils {
    public static void setSystemVolume(Context context, float level) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (level > 0.0f && level < 1.0f) {
            float real = max * level;
            System.out.println("max=" + max + "current=" + current + "set=" + real + "int-set= " + ((int) real));
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) real, 0);
        }
    }
}
