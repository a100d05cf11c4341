/*
 * Button handler for RecognizeActivity: after a network, liveness or contrast failure it
 * re-queries the authentication status; any other state, including SUCCESS, LIMIT_FAIL or null,
 * finishes the activity.
 */
package com.solvanor.android.ui.authentication;

import com.solvanor.android.dialog.ButtonClickCallback;

class RecognizeBackListener implements ButtonClickCallback {
    final RecognizeActivity activity;

    RecognizeBackListener(RecognizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClicked() {
        if (activity.resultState == RecognizeState.NET_ERROR
                ||activity.resultState == RecognizeState.LIVE_FAIL
                ||activity.resultState == RecognizeState.CONTRAST_FAIL) {
            activity.queryAuthStatus();
        }else {
            activity.finish();
        }
    }
}
