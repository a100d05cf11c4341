/*
 * Ties the complete button to input validity: the button is enabled while the watched input
 * reports valid and disabled as soon as it reports invalid.
 */
package com.solvanor.android.ui;

import com.solvanor.android.utils.InputValidityListener;

class CheckPwdToggleListener implements InputValidityListener {
    final CheckPwdActivity activity;

    CheckPwdToggleListener(final CheckPwdActivity activity){
        this.activity = activity;
    }

    @Override
    public void onValidityChanged(boolean validity) {
        if (validity) {
            activity.completeButton.setEnabled(true);
        } else {
            activity.completeButton.setEnabled(false);
        }
    }
}
