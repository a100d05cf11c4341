/*
 * Dialog button callback that opens MainActivity and finishes ActivationPhotographActivity.
 */
package com.solvanor.android.ui.activation;

import com.solvanor.android.dialog.ButtonClickCallback;
import com.solvanor.android.ui.MainActivity;

class MainNavigateListener implements ButtonClickCallback {
    final ActivationPhotographActivity activity;

    MainNavigateListener(ActivationPhotographActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClicked() {
        activity.openActivityAndFinish(MainActivity.class);
    }
}
