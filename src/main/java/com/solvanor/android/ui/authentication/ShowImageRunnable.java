/*
 * Fills one of four photo slots with a captured bitmap and starts the loading spinner of the
 * following slot, so the slots fill in order as steps 0 to 3 complete.
 */
package com.solvanor.android.ui.authentication;

import android.graphics.Bitmap;
import android.view.View;

import com.solvanor.android.utils.RotationAnimator;

class ShowImageRunnable implements Runnable {

    final RecognizeActivity activity;
    /**
     * Values 0 to 3 select a slot; any other value, such as -1, resets to the first slot's
     * spinner.
     */
    private final int step;
    private final Bitmap bitmap;

    ShowImageRunnable(RecognizeActivity activity, int step, Bitmap bitmap) {
        this.activity = activity;
        this.step = step;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        switch (this.step) {
            // For step 0, placeholder layout 1 is hidden, photoView1 shows the bitmap, and then
            // layout 2 appears with progressView2 spinning; steps 1 and 2 follow the same pattern
            // one slot later.
            case 0:
                activity.photoLayout1.setVisibility(View.GONE);
                activity.photoView1.setVisibility(View.VISIBLE);
                activity.photoView1.setImageBitmap(bitmap);
                activity.photoLayout2.setVisibility(View.VISIBLE);
                RotationAnimator.startRotation(activity.progressView2);
                break;
            case 1:
                activity.photoLayout2.setVisibility(View.GONE);
                activity.photoView2.setVisibility(View.VISIBLE);
                activity.photoView2.setImageBitmap(bitmap);
                activity.photoLayout3.setVisibility(View.VISIBLE);
                RotationAnimator.startRotation(activity.progressView3);
                break;
            case 2:
                activity.photoLayout3.setVisibility(View.GONE);
                activity.photoView3.setVisibility(View.VISIBLE);
                activity.photoView3.setImageBitmap(bitmap);
                activity.photoLayout4.setVisibility(View.VISIBLE);
                RotationAnimator.startRotation(activity.progressView4);
                break;
            // The last slot starts no further spinner.
            case 3:
                activity.photoLayout4.setVisibility(View.GONE);
                activity.photoView4.setVisibility(View.VISIBLE);
                activity.photoView4.setImageBitmap(bitmap);
                break;
            // Shows the first slot's layout and spinner, the starting state before any photo
            // exists.
            default:
                activity.photoLayout1.setVisibility(View.VISIBLE);
                RotationAnimator.startRotation(activity.progressView1);
                break;
        }
    }
}
