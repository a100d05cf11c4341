/*
 * Shows an upload dialog with a spinning icon, a clip-drawable progress bar and a percent label. A
 * background thread drives them with a simulated level that rises toward 9500 out of 10000. The
 * worker posts ticks to a handler on the creating thread, which updates the views; complete()
 * jumps to 100%, shows the success text in a toast and dismisses. A dismissal by any route stops
 * the worker through the dismiss listener.
 */
package com.solvanor.android.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.os.Handler;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.aeye.android.facerecog.laolai.R;

public class UploadPercentDialog {
	Dialog dialog;
	boolean running;
	int progress;
	/**
	 * Created with the constructing thread's looper, so the instance must be built on a thread
	 * that has one, normally the main thread.
	 */
	Handler handler = new UploadPercentHandler(this);
	Context context;
	private String message;
	String successMessage;
	UploadPercentCallback callback;
	UploadPercentDismissListener dismissListener;
	Thread worker;
	TextView percentText;
	ClipDrawable progressDrawable;

	public UploadPercentDialog(Context context, UploadPercentCallback callback, String message, String successMessage) {
		this.context = context;
		this.callback = callback;
		this.message = message;
		this.successMessage = successMessage;
		initDialog();
	}

	private void initDialog() {
		dismissListener = new UploadPercentDismissListener(this);
		dialog = new Dialog(context, R.style.dialog_uploading);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnDismissListener(dismissListener);
		worker = new Thread(new UploadPercentRunnable(this));
	}

	/**
	 * Call this once per instance: the worker thread can be started only once, and after a dismiss
	 * the dialog field is null.
	 */
	public void show() {
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.view_upload_dialog2);
		ImageView ivProgress = window.findViewById(R.id.iv_progress);
		ImageView progressLine = window.findViewById(R.id.progress_img_line);
		percentText = window.findViewById(R.id.tv_pro);
		// Expects the line image's drawable to be a ClipDrawable; its level, from 0 to 10000, sets
		// how much of it is shown.
		progressDrawable = (ClipDrawable) progressLine.getDrawable();
		TextView tvDesc = window.findViewById(R.id.tv_prog_desc);
		tvDesc.setText(message);

		final ObjectAnimator anim = ObjectAnimator.ofFloat(ivProgress, "rotation", 0.0F, 360.0F);
		anim.setDuration(1000L);
		anim.setRepeatCount(ValueAnimator.INFINITE);
		anim.setInterpolator(new LinearInterpolator());
		anim.start();
		// Set before the worker starts, so a dismiss that comes first stops it.
		running = true;
		worker.start();
	}

	public void setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
	}

	public void complete() {
		handler.sendEmptyMessage(1110);
	}

	public void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}

	public boolean isDialogShowing() {
		return dialog != null ? dialog.isShowing() : false;
	}
}
