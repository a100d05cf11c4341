/*
 * Shows a bottom sheet with male and female entries and reports the pick to a SexChoiceListener as
 * "1" for male or "0" for female. When the sheet is first built, the current user's stored sex
 * marks one entry with a check drawable. The same dialog is then reused on later shows.
 */
package com.solvanor.android.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.aeye.android.facerecog.laolai.R;
import com.solvanor.android.entity.User;

public class SexChoiceDialog implements View.OnClickListener {

	private Dialog dialog = null;
	private Activity activity = null;
	private SexChoiceListener callback;
	private Drawable checkedDrawable;
	private Drawable uncheckedDrawable;

	public SexChoiceDialog(Activity activity, SexChoiceListener callback) {
		this.activity = activity;
		this.callback = callback;

		checkedDrawable = this.activity.getResources().getDrawable(R.drawable.single_choice_down);
		uncheckedDrawable = this.activity.getResources().getDrawable(R.drawable.single_choice_up);

		// setCompoundDrawables draws with each drawable's own bounds, so the bounds are set here
		// to each image's minimum size.
		checkedDrawable.setBounds(0, 0, checkedDrawable.getMinimumWidth(), checkedDrawable.getMinimumHeight());
		uncheckedDrawable.setBounds(0, 0, uncheckedDrawable.getMinimumWidth(), uncheckedDrawable.getMinimumHeight());
	}

	private void createDialog() {
		if (dialog == null) {
			dialog = new Dialog(activity, R.style.MyDialog);
			dialog.setContentView(R.layout.dialog_set_sex);
			dialog.setCanceledOnTouchOutside(true);
			Window win = dialog.getWindow();
			win.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			win.setGravity(Gravity.BOTTOM);
			win.setWindowAnimations(R.style.dialog_style);

			TextView maleTextView = dialog.findViewById(R.id.tv_male);
			TextView femaleTextView = dialog.findViewById(R.id.tv_female);
			// Only "1" or "0" marks an entry, and any other value, null included, leaves both
			// unmarked; the check happens once at creation, so later changes to the user's sex do
			// not show in the reused dialog.
			if ("1".equals(User.getInstance().getUserSex())) {
				maleTextView.setCompoundDrawables(checkedDrawable, null, null, null);
			} else if ("0".equals(User.getInstance().getUserSex())) {
				femaleTextView.setCompoundDrawables(checkedDrawable, null, null, null);
			}

			maleTextView.setOnClickListener(this);
			femaleTextView.setOnClickListener(this);
		}
	}

	public void show() {
		createDialog();
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		// Each tap dismisses the sheet, then reports the code that matches the marking rule above.
		int id = v.getId();

		if (id == R.id.tv_male) {
			dialog.dismiss();
			callback.onSexSelected("1");
		} else if (id == R.id.tv_female) {
			dialog.dismiss();
			callback.onSexSelected("0");
		}
	}
}
