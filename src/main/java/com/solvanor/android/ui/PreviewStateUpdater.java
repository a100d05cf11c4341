/*
 * Applies activity.state to the preview screen. RESTART shows the camera error and a check-again
 * button, and GONE shows only the step text. NEXT picks the next screen from the user's
 * authentication status and failure count, then opens it and finishes the preview.
 */
package com.solvanor.android.ui;

import android.os.Bundle;
import android.view.View;

import com.aeye.android.facerecog.laolai.R;
import com.solvanor.android.entity.Authentication;
import com.solvanor.android.entity.User;
import com.solvanor.android.ui.activation.ActivationPhotographActivity;
import com.solvanor.android.ui.activation.ActivationVideoActivity;
import com.solvanor.android.ui.authentication.RecognizeActivity;
import com.solvanor.android.utils.PrefsUtil;
import com.solvanor.android.utils.ResourceUtil;

class PreviewStateUpdater implements Runnable {

    final PreviewActivity activity;

    PreviewStateUpdater(final PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (activity.state) {
            case RESTART:
                activity.nextButton.setVisibility(View.VISIBLE);
                activity.nextButton.setText(activity.getResources().getString(R.string.check_again));
                activity.checkStepText.setVisibility(View.GONE);
                activity.checkInfoText.setVisibility(View.VISIBLE);
                activity.checkInfoText.setText(activity.cameraInfo);

                break;
            case NEXT:
                Bundle bundle = new Bundle();
                // The camera id is passed in the bundle to whichever activity is opened.
                bundle.putInt("cameraId", activity.getCameraId());
                String authenStatus = Authentication.getInstance().getUserSts();
                // The stored status "2" becomes "23", while the routing below still reads the
                // status as it was, so status 2 goes on to ActivationPhotographActivity.
                if (!ResourceUtil.isEmpty(authenStatus) && "2".equals(authenStatus)) {
                    Authentication.getInstance().setUserSts("23");
                }
                String failednum = Authentication.getInstance().getIdf_failnum();
                // An empty or zero failure count from Authentication is replaced by the stored
                // auFailedNumber for the current user, which defaults to 0.
                if (ResourceUtil.isEmpty(failednum) || "0".equals(failednum)) {
                    failednum = PrefsUtil.getInt("authenticationSetting", activity, User.getInstance().getLlh()
                            + "auFailedNumber", 0) + "";
                }
                // Statuses 0, 22 and 23 lead to recognition, except that status 23 with two or
                // more failures goes to video activation with go_flag 1. Any other status,
                // including an empty one, goes to photo activation. For example, status 23 with
                // failednum 2 opens ActivationVideoActivity, and with 1 it opens
                // RecognizeActivity.
                if (!ResourceUtil.isEmpty(authenStatus) && (0 == Integer.valueOf(authenStatus)
                        || 22 == Integer.valueOf(authenStatus) || 23 == Integer.valueOf(authenStatus))) {
                    if (Integer.valueOf(failednum) >= 2 && 23 == Integer.valueOf(authenStatus)) {
                        bundle.putString("go_flag", "1");
                        activity.openActivityAndFinish(ActivationVideoActivity.class, bundle);
                    } else {
                        activity.openActivityAndFinish(RecognizeActivity.class, bundle);
                    }
                } else {
                    activity.openActivityAndFinish(ActivationPhotographActivity.class, bundle);
                }
                break;
            case GONE:
                activity.checkStepText.setVisibility(View.VISIBLE);
                activity.nextButton.setVisibility(View.GONE);
                activity.checkInfoText.setVisibility(View.GONE);
                break;
        }
    }

}
