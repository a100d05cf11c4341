/*
 * Stand-in for the obfuscated property animator com.a.a.i: hands each call on to
 * android.animation.ObjectAnimator (a = ofFloat, a(long) = setDuration, a(int) = setRepeatCount,
 * a(Interpolator) = setInterpolator, a() = start). An animator on a View is cancelled when the
 * view leaves its window.
 */
package com.a.a;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Interpolator;

public class i {
    private final ObjectAnimator animator;

    private i(ObjectAnimator animator) {
        this.animator = animator;
    }

    public static i a(Object target, String propertyName, float... values) {
        final ObjectAnimator animator = ObjectAnimator.ofFloat(target, propertyName, values);
        if (target instanceof View) {
            ((View) target).addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    animator.cancel();
                }
            });
        }
        return new i(animator);
    }

    public i a(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public void a(int repeatCount) {
        animator.setRepeatCount(repeatCount);
    }

    public void a(Interpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    public void a() {
        animator.start();
    }
}
