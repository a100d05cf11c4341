/*
 * Checks each drawn gesture against the application's pattern store and drives the unlock screen
 * from the result. On a match, a screen opened with TYPE LOGIN logs in with the stored mobile
 * number; any other screen returns RESULT_OK. On a mismatch the pattern is marked wrong and
 * failures are counted. Then either a delayed clear is scheduled or, from the fifth failure, the
 * lockout in RetryCountdownRunnable and RetryCountDownTimer, which re-enables the view and resets
 * failCount.
 */
package com.solvanor.android.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;

import com.solvanor.android.api.ApiRequests;
import com.solvanor.android.utils.LlqqApplication;
import com.solvanor.android.utils.PrefsUtil;
import com.solvanor.android.utils.ResourceUtil;
import com.solvanor.android.view.DisplayMode;
import com.solvanor.android.view.GestureCell;
import com.solvanor.android.view.PatternListener;

import java.util.List;

class UnlockGestureListener implements PatternListener {
    final UnlockGesturePasswordActivity activity;

    UnlockGestureListener(final UnlockGesturePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPatternDetected(List<GestureCell> cellList) {
        if (cellList == null) {
            return;
        }
        boolean success = LlqqApplication.getInstance().getPatternStore()
            .checkPattern(cellList);
        if (success) {
            activity.lockView.setDisplayMode(DisplayMode.Correct);
            Bundle extras = activity.getIntent().getExtras();
            // For a login unlock the reply goes to the activity's loginHandler. If no mobile
            // number is stored, no request is sent and the screen stays as it is.
            if (extras != null && extras.getString("TYPE").equals("LOGIN")) {
                String mobile = PrefsUtil.getStringWithDefault(
                    "sp_user_info", activity.getApplicationContext(), "mobile",
                    "");
                if (!ResourceUtil.isEmpty(mobile)) {
                    ApiRequests.sendLogin(activity.getApplicationContext(),
                        activity.loginHandler, mobile, "", false, "3");
                }
            } else {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        } else {
            activity.lockView.setDisplayMode(DisplayMode.Wrong);
            // A pattern of fewer than four cells only gets a toast and is not counted as a
            // failure.
            if (cellList.size() >= 4) {
                activity.failCount++;
                // This is the attempts left out of five: the third counted failure shows 2 in the
                // hint. At 0 the action depends on the activity's type, and below 0 the hint is
                // left unchanged.
                int left = 5 - activity.failCount;
                if (left >= 0) {
                    if (left == 0) {
                        if ("VERIFY".equals(activity.type)) {
                            activity.setResult(20);
                            activity.finish();
                        } else if ("MODIFY".equals(activity.type)) {
                            activity.showVerifyDialog();
                        } else {
                            activity.showToast("错误输入超过5次，请选择其他验证方式");
                            activity.openActivityAndFinish(LoginActivity.class);
                        }
                    }
                    activity.hintView.setText("输入错误，还可以输入" + left + "次");
                    activity.hintView.setTextColor(Color.RED);
                    activity.hintView.startAnimation(activity.shakeAnim);
                }
            } else {
                activity.showToast("输入长度不够，请重试");
            }
            // After five failures the retry runnable starts the lockout; otherwise clearPatternRunnable
            // runs. Both run after two seconds.
            if (activity.failCount >= 5) {
                activity.handler.postDelayed(activity.retryRunnable, 2000);
            } else {
                activity.lockView.postDelayed(activity.clearPatternRunnable, 2000);
            }
        }
    }

    @Override
    public void onPatternStart() {
        // Cancels a pending delayed clear, so it cannot wipe the pattern the user has just
        // started.
        activity.lockView.removeCallbacks(activity.clearPatternRunnable);
    }

    @Override
    public void onPatternCellAdded(List<GestureCell> cellList) {
    }

    @Override
    public void onPatternCleared() {
        activity.lockView.removeCallbacks(activity.clearPatternRunnable);
        clearPendingState();
    }

    private void clearPendingState() {
    }
}
