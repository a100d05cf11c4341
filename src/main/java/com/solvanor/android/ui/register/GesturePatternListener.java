/*
 * Drives gesture-password setup by turning each finished pattern into a stage change on the
 * activity. A first pattern of at least four cells is stored, and the user is asked to confirm it.
 * The second pattern is then compared with the stored one. Starting or clearing a pattern cancels
 * any pending clear task on the pattern view, so an old clear can't wipe a new stroke.
 */
package com.solvanor.android.ui.register;

import com.aeye.android.facerecog.laolai.R;
import com.solvanor.android.view.GestureCell;
import com.solvanor.android.view.PatternListener;

import java.util.ArrayList;
import java.util.List;

class GesturePatternListener implements PatternListener {
	final SignGesturePwdActivity activity;

	GesturePatternListener(SignGesturePwdActivity act) {
		activity = act;
	}

	private void showRecordingHint() {
		activity.message.setText(R.string.lockpattern_recording_inprogress);
	}

	@Override
	public void onPatternStart() {
		// A delayed clear still queued from the last attempt would otherwise erase the pattern now
		// being drawn.
		activity.lockPatternView.removeCallbacks(activity.clearPatternTask);
		showRecordingHint();
	}

	@Override
	public void onPatternDetected(List<GestureCell> pattern) {
		if (pattern == null)
			return;
		if (activity.stage == GestureStage.NeedToConfirm
				|| activity.stage == GestureStage.ConfirmWrong) {
			if (activity.chosenPattern == null)
				throw new IllegalStateException(
						"null chosen pattern in stage 'need to confirm");
			// List equality checks the cells one by one in order, so the same cells drawn in
			// another order count as wrong.
			if (activity.chosenPattern.equals(pattern))
				activity.setStage(GestureStage.ChoiceConfirmed);
			else
				activity.setStage(GestureStage.ConfirmWrong);
		} else if (activity.stage == GestureStage.Introduction
				|| activity.stage == GestureStage.ChoiceTooShort) {
			// Example: three cells gives ChoiceTooShort, while four or more are stored.
			if (pattern.size() < 4)
				activity.setStage(GestureStage.ChoiceTooShort);
			else {
				// The pattern is copied so the stored choice does not depend on the list that was
				// passed in.
				activity.chosenPattern = new ArrayList<GestureCell>(pattern);
				activity.setStage(GestureStage.NeedToConfirm);
			}
		} else
			throw new IllegalStateException("Unexpected stage "
					+ activity.stage + " when "
					+ "entering the pattern.");
	}

	@Override
	public void onPatternCellAdded(List<GestureCell> pattern) {}

	@Override
	public void onPatternCleared() {
		activity.lockPatternView.removeCallbacks(activity.clearPatternTask);
	}
}
