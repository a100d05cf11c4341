/*
 * Closes the picture screen when the view it is attached to is clicked.
 */
package com.solvanor.android.ui;

import android.view.View;

class PictureClickListener implements View.OnClickListener {
    final ShowPictureActivity activity;

    PictureClickListener(final ShowPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
