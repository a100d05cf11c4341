/*
 * On back click from the verify-success screen, sends an idf state update and at once opens
 * MainActivity and finishes this screen, without waiting for the reply; VerifySuccessIdfCallback
 * handles the reply with progress and error display on.
 */
package com.solvanor.android.ui.authentication;

import com.solvanor.android.api.ApiRequests;
import com.solvanor.android.ui.MainActivity;
import com.solvanor.android.view.BackClickListener;

class VerifySuccessDoneListener implements BackClickListener {

    final AuthenticationVerifySuccessActivity activity;

    VerifySuccessDoneListener(AuthenticationVerifySuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackClick() {
        ApiRequests.updateIdfState(activity, new VerifySuccessIdfCallback(this, activity, true, true));
        activity.openActivityAndFinish(MainActivity.class);
    }
}
