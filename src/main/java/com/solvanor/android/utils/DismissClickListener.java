/*
 * Click handler that closes the AlertDialog given at construction whenever the view it is attached
 * to is clicked, without touching any other state.
 */
package com.solvanor.android.utils;

import android.app.AlertDialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
    private final AlertDialog dialog;
    final UpdateManager manager;

    DismissClickListener(UpdateManager manager, AlertDialog dialog) {
        this.manager = manager;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
