/*
 * Decides what follows a finished capture step. It either advances the guide to the next step,
 * wrapping from step 3 back to step 0, or stops the camera, uploads the active-result flags
 * through ApiRequests and calls submitResult. A recognized face keeps capturing while the current
 * face count and the alive count are both below their limits. An unrecognized face keeps capturing
 * until the alive count reaches maxFaces. Each advance resets savedCount to 0 for the new step.
 */
package com.solvanor.android.ui.authentication;

import com.solvanor.android.api.ApiRequests;
import com.solvanor.android.utils.EyeLog;

class NextStepRunnable implements Runnable {
    final RecognizeActivity activity;
    private final int step;

    NextStepRunnable(RecognizeActivity activity, int step) {
        this.activity = activity;
        this.step = step;
    }

    @Override
    public void run() {
        if (activity.isRecognized()) {
            if (activity.frame.getCurrentFaceCount() < activity.frame.getMaxFaceCount()
                    && activity.frame.getAliveCount() < activity.maxFaces) {
                EyeLog.logError(RecognizeActivity.TAG, activity.frame.getCurrentFaceCount() + "  " + "认证成功，照片不足15张，继续认证取照片");
                // Steps run 0 to 3 and then wrap, so step 1 shows getSteps().get(2) while step 3
                // shows getSteps().get(0); any step below 3 needs at least step + 2 entries in the
                // list.
                if (3 == step) {
                    activity.showPhotoStatus(activity.getSteps().get(0));
                } else {
                    activity.showPhotoStatus(activity.getSteps().get(step + 1));
                }
                activity.savedCount = 0;
            } else {
                activity.closeCamera();
                if (activity.guideHelper != null) {
                    activity.guideHelper.finishPrompt();
                }
                activity.showProgress();
                // The comparison flag is true if any stored comparison result is true; the live
                // flag is sent as true because this face was recognized.
                boolean compared = activity.compareResults.containsValue(true);
                ApiRequests.uploadActiveResult(activity.getApplicationContext(),
                        true, compared, "1", activity.resultCallback);
                activity.submitResult();
            }
        } else {
            // When the face is not recognized, capture stops only once alive attempts reach
            // maxFaces, and the live flag then reflects whether any entry in liveResults is true.
            if (activity.frame.getAliveCount() >= activity.maxFaces) {

                activity.closeCamera();
                activity.showProgress();
                boolean compared = activity.compareResults.containsValue(true);
                ApiRequests.uploadActiveResult(activity.getApplicationContext(),
                        activity.liveResults.containsValue(true), compared, "1", activity.resultCallback);
                activity.submitResult();
            } else {
                if (3 == step) {
                    activity.showPhotoStatus(activity.getSteps().get(0));
                } else {
                    activity.showPhotoStatus(activity.getSteps().get(step + 1));
                }
                activity.savedCount = 0;
            }
        }
    }
}
