/*
 * Offers a bottom sheet with take-photo, choose-photo and cancel entries for the head photo, and
 * shows it only when external storage is mounted. The dialog is built lazily on the first show and
 * reused afterwards. Each photo choice dismisses the sheet and hands the work to the ImagePicker
 * passed in.
 */
package com.solvanor.android.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.aeye.android.facerecog.laolai.R;
import com.solvanor.android.utils.ImagePicker;
import com.solvanor.android.utils.StorageUtil;

public class HeadPhotoChoiceDialog implements View.OnClickListener {

	private Dialog dialog = null;
	private Activity activity = null;
	private ImagePicker callback = null;

	public HeadPhotoChoiceDialog(Activity activity, ImagePicker callback) {
		this.activity = activity;
		this.callback = callback;
	}

	/**
	 * Builds the dialog only once, so later calls reuse the same instance and listeners; it is
	 * full width, content height, anchored to the bottom, and closes on an outside touch.
	 */
	private void createDialog() {
		if (dialog == null) {
			dialog = new Dialog(activity, R.style.MyDialog);
			dialog.setContentView(R.layout.head_set_choice);
			dialog.setCanceledOnTouchOutside(true);
			Window win = dialog.getWindow();
			win.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			win.setGravity(Gravity.BOTTOM);
			win.setWindowAnimations(R.style.dialog_style);
			TextView takePicture = dialog.findViewById(R.id.take_pictures);
			TextView selectCancel = dialog.findViewById(R.id.select_cancel);
			TextView selectPhoto = dialog.findViewById(R.id.select_photo);
			takePicture.setOnClickListener(this);
			selectPhoto.setOnClickListener(this);
			selectCancel.setOnClickListener(this);
		}
	}

	/*
	 * Displays the Dialog only when the external storage is mounted
	 */
	public void showIfStorageAvailable() {
		if (StorageUtil.isExternalStorageMounted()) {
			createDialog();
			dialog.show();
		} else {
			// Without mounted storage no dialog is created and only a toast is shown.
			showToast("SD卡不存在，无法设置头像");
		}
	}

	public void showToast(String message) {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}

	/*
	 * Dismisses the dialog and lets the callback take a photo
	 */
	public void takePicture() {
		// The null check lets this run even if the dialog was never created; the picker is still
		// called.
		if (dialog != null) {
			dialog.dismiss();
		}
		callback.takePhoto();
	}

	/*
	 * Dismisses the dialog and lets the callback pick an image
	 */
	public void selectPhoto() {
		if (dialog != null) {
			dialog.dismiss();
		}
		callback.pickImage();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.take_pictures) {
			takePicture();

		} else if (id == R.id.select_photo) {
			selectPhoto();

		} else if (id == R.id.select_cancel) {
			// Cancel closes the sheet without calling the picker.
			dialog.dismiss();

		}
	}
}
