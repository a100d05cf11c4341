/*
 * Click listener that only dismisses ShowAllPicActivity's dialog and leaves picList and the grid's
 * checked items unchanged.
 */
package com.solvanor.android.ui;

import android.view.View;

class DismissDialogListener implements View.OnClickListener {

    final ShowAllPicActivity activity;

    DismissDialogListener(final ShowAllPicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.dialog.dismiss();
    }

}
