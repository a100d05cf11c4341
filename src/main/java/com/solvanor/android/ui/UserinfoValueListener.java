package com.solvanor.android.ui;

import com.aeye.android.facerecog.laolai.R;
import com.solvanor.android.api.ApiRequests;
import com.solvanor.android.dialog.SexChoiceListener;
import com.solvanor.android.utils.ConnectionChecker;

class UserinfoValueListener implements SexChoiceListener {
    final UserinfoActivity activity;

    UserinfoValueListener(final UserinfoActivity activity){
        this.activity = activity;
    }

    @Override
    public void onSexSelected(String sex) {
        // pendingSex and source are set before the online check, so they change even when no request
        // is sent.
        activity.pendingSex = sex;
        activity.source = 3;
        if (!ConnectionChecker.isOnline(activity.getApplicationContext())) {
            activity.showToast(
                activity.getResources().getString(R.string.internet_error));
            return;
        }
        // Only the sex is sent; the reply handler reads it back from pendingSex.
        ApiRequests.updateUserInfo(activity.handler,
            activity.getApplicationContext(), null, activity.pendingSex,
            null, null);
    }
}
