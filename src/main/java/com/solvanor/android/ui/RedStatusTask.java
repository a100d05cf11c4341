/*
 * Runnable that shows faceLayout with the red authentication background. It is the counterpart of
 * GreenStatusTask, and whichever of the two runs last sets the colour.
 */
package com.solvanor.android.ui;

import android.view.View;

import com.aeye.android.facerecog.laolai.R;

class RedStatusTask implements Runnable {

    final PreviewActivity activity;

    RedStatusTask(final PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.faceLayout.setVisibility(View.VISIBLE);
        activity.faceLayout.setBackgroundResource(R.drawable.bg_red_authentication);
    }

}
