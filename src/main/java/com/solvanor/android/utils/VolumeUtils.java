package com.solvanor.android.utils;

import android.content.Context;
import android.media.AudioManager;

public class VolumeUtils {
    public static void setSystemVolume(Context context, float pResetLevel) {
        AudioManager audioManager = (AudioManager) context.getSystemService("audio");
        int max = audioManager.getStreamMaxVolume(3);
        int current = audioManager.getStreamVolume(3);
        if (pResetLevel > 0.0f && pResetLevel < 1.0f) {
            float real = ((float) max) * pResetLevel;
            System.out.println("max=" + max + "current=" + current + "set=" + real + "int-set= " + ((int) real));
            audioManager.setStreamVolume(3, (int) real, 0);
        }
    }
}
