package com.solvanor.android.utils;

import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

public class RotationAnimator {
    // Endless linear rotation of the view, one turn per second.
    public static void startRotation(ImageView icon) {
        com.a.a.i loadAnim = com.a.a.i.a(icon, "rotation", new float[]{0.0f, 360.0f});
        loadAnim.a(1000L);
        loadAnim.a(-1);
        loadAnim.a(new LinearInterpolator());
        loadAnim.a();
    }
}
