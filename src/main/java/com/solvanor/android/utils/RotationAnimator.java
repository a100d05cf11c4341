/*
 * Holds one static helper that starts a rotation animation on an ImageView; no reference to the
 * animator is returned, so callers can't stop it through this class.
 */
package com.solvanor.android.utils;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

public class RotationAnimator {
    // Endless linear rotation of the view, one turn per second.
    public static void startRotation(ImageView icon) {
        ObjectAnimator loadAnim = ObjectAnimator.ofFloat(icon, "rotation", 0.0f, 360.0f);
        loadAnim.setDuration(1000L);
        loadAnim.setRepeatCount(ValueAnimator.INFINITE);
        loadAnim.setInterpolator(new LinearInterpolator());
        loadAnim.start();
    }
}
