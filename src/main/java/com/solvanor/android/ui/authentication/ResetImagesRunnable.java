/*
 * Returns the capture preview to its empty state: it clears the four photo bitmaps, hides the four
 * photo layouts, clears the recognition preview and moves the guide to page index.
 */
package com.solvanor.android.ui.authentication;

import android.view.View;

class ResetImagesRunnable implements Runnable {
    final RecognizeActivity activity;
    private final int index;

    ResetImagesRunnable(RecognizeActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void run() {
        activity.photoView1.setImageBitmap(null);
        activity.photoView2.setImageBitmap(null);
        activity.photoView3.setImageBitmap(null);
        activity.photoView4.setImageBitmap(null);

        activity.photoLayout1.setVisibility(View.GONE);
        activity.photoLayout2.setVisibility(View.GONE);
        activity.photoLayout3.setVisibility(View.GONE);
        activity.photoLayout4.setVisibility(View.GONE);

        activity.showRecogBitmap(null, -1);
        // guideHelper is used here without a null check, so it must be set before this runs.
        activity.guideHelper.showPage(index);
    }
}
