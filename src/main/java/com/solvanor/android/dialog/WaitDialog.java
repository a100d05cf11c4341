/*
 * Shows a non-cancelable wait dialog with a message and an icon that spins once per second, and
 * forwards its dismissal to a WaitDialogCallback. The content is set right after show. dismiss()
 * closes the dialog and drops it, so one instance is shown only once.
 */
package com.solvanor.android.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.aeye.android.facerecog.laolai.R;

public class WaitDialog {
	private Dialog dialog;
	private WaitDialogDismissListener dismissListener;
	private String message = null;
	private Context context;
	WaitDialogCallback callback;
	/**
	 * Time for one full rotation, in milliseconds; the rotation repeats without end.
	 */
	private long duration = 1000L;

	public WaitDialog(Context context, WaitDialogCallback callback, String message) {
		this.context = context;
		this.callback = callback;
		this.message = message;
		createDialog();
	}

	private void createDialog() {
		dismissListener = new WaitDialogDismissListener(this);
		dialog = new Dialog(context, R.style.dialog_uploading);
		dialog.setOnDismissListener(dismissListener);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
	}

	public void show() {
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.view_wait_dialog);
		ImageView iv = window.findViewById(R.id.iv_progress);

		// 设置提示文字
		TextView tv = window.findViewById(R.id.tv_desc);
		tv.setText(message);

		final ObjectAnimator anim = ObjectAnimator.ofFloat(iv, "rotation", 0.0F, 360.0F);
		anim.setDuration(duration);
		anim.setRepeatCount(ValueAnimator.INFINITE);
		anim.setInterpolator(new LinearInterpolator());
		anim.start();
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			// After this, show() has no dialog to use, so a later wait needs a new WaitDialog.
			dialog = null;
		}
	}

	public boolean isShowing() {
		// Returns false once the dialog has been dropped by dismiss().
		return dialog != null ? dialog.isShowing() : false;
	}
}
