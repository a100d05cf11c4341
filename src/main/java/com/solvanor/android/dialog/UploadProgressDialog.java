/*
 * Shows an upload dialog whose clip-drawable bar is filled by a background thread in a repeating
 * sweep, or, when manualProgress is set, by levels posted to its handler. The layout is built at
 * construction and the worker is started in show. The dismiss listener stops the worker and
 * notifies the callback.
 */
package com.solvanor.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.os.Handler;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.aeye.android.facerecog.laolai.R;

public class UploadProgressDialog {
	private Dialog dialog;
	boolean running;
	int progress;
	boolean manualProgress = false;
	/**
	 * Bound to the constructing thread's looper, so the dialog must be built on a thread that has
	 * one.
	 */
	Handler handler = new UploadProgressHandler(this);
	private Context context;
	private String message;
	UploadProgressCallback callback;
	UploadProgressDismissListener listener;
	Thread worker;
	ClipDrawable progressDrawable;

	public UploadProgressDialog(Context context, UploadProgressCallback callback, String message) {
		this.context = context;
		this.callback = callback;
		this.message = message;
		initDialog();
	}

	private void initDialog() {
		listener = new UploadProgressDismissListener(this);
		dialog = new Dialog(context, R.style.dialog_uploading);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnDismissListener(listener);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.view_upload_dialog);

		ImageView progressImg = window.findViewById(R.id.progress_img);
		progressDrawable = (ClipDrawable) progressImg.getDrawable();
		TextView descText = window.findViewById(R.id.tv_desc);
		descText.setText(message);

		// manualProgress is still at its false default here, since initDialog runs from the
		// constructor.
		if (!manualProgress) {
			worker = new Thread(new UploadProgressRunnable(this));
		}
	}

	public void show() {
		if (dialog != null) {
			dialog.show();
			if (!manualProgress) {
				// A Thread can be started only once. running is set before it starts, so a dismiss
				// that comes first stops it.
				running = true;
				worker.start();
			}
		}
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
