/*
 * Handler that applies photo-capture state changes to ActivationPhotographActivity. Each message
 * code is one step: frame color, capture countdown, dialogs, handing on a captured Bitmap, error
 * display or opening the video screen.
 */
package com.solvanor.android.ui.activation;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.aeye.android.facerecog.laolai.R;
import com.solvanor.android.ui.FeedBackActicity;

import java.util.Timer;

/**
 * 异步处理类
 * 人脸照片采集过程中状态更新
 */
class PhotographHandler extends Handler {
    final ActivationPhotographActivity activity;

    PhotographHandler(ActivationPhotographActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.faceFrame.setBackgroundResource(R.drawable.bg_red_authentication);
                activity.showToast(activity.sizeToastText);
                break;
            case 1:
                // Clears the match flag and schedules a PhotoCountdownTask with 3 on a new Timer
                // after frameDelay. timerRunning then marks the countdown as active.
                activity.frameMatched = false;
                activity.captureTimer = new Timer();
                activity.countdownTask = new PhotoCountdownTask(activity, 3);
                activity.captureTimer.schedule(activity.countdownTask, ActivationPhotographActivity.frameDelay);
                activity.timerRunning = true;
                break;
            case 2:
                activity.showNoPhotoSizeDialog(activity);
                // Shows the size dialog and resets both frame flags, so matching starts again from
                // the first frame.
                activity.firstFrame = false;
                activity.frameMatched = false;
                break;
            case 3:
                // The first progress slot is shown only while no photo has been taken yet.
                if (activity.photoCount == 0) {
                    activity.photo1Layout.setVisibility(View.VISIBLE);
                    activity.rotateView(activity.progress1);
                }
                break;
            case 4:
                // Message 4 must carry the captured Bitmap in obj.
                activity.onFrameCaptured((Bitmap) msg.obj);
                break;
            case 5:
                activity.faceFrame.setBackgroundResource(R.drawable.bg_red_authentication);
                // Also the target of RetryDialogListener and RetakeConfirmListener, which send 5
                // to restart capture.
                activity.resetState();
                break;
            case 6:
                activity.openActivityAndFinish(FeedBackActicity.class);
                break;
            case 7:
                System.out.println("comparisonFlag============>" + activity.comparisonPassed);
                // The upload dialog is completed only if it exists and is still showing.
                if (activity.uploadProgressDialog != null && activity.uploadProgressDialog.isDialogShowing()) {
                    activity.uploadProgressDialog.complete();
                }
                Bundle args1 = new Bundle();
                // comparisonFlag and cameraId are the keys that ActivationVideoActivity reads from
                // its extras.
                args1.putBoolean("comparisonFlag", activity.comparisonPassed);
                args1.putInt("cameraId", activity.cameraId);
                activity.openActivityAndFinish(ActivationVideoActivity.class, args1);
                break;
            case 8:
                activity.faceFrame.setBackgroundResource(R.drawable.bg_green_authentication);
                break;
            case 9:
                activity.faceFrame.setBackgroundResource(R.drawable.bg_red_authentication);
                break;
            case 10:
                // On a server error the dialog is closed, and the user stays on this screen.
                if (activity.uploadProgressDialog != null && activity.uploadProgressDialog.isDialogShowing()) {
                    activity.uploadProgressDialog.dismissDialog();
                }
                activity.showMessage(R.string.server_error);
                break;
        }
    }
}
