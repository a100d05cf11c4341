/*
 * Applies worker ticks and completion on the handler's thread. For a tick, integer division turns
 * level 4305 into 43, which String.valueOf renders as "43.0", and the text before the dot becomes
 * "43%".
 */
package com.solvanor.android.dialog;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class UploadPercentHandler extends Handler {
	final UploadPercentDialog owner;

	UploadPercentHandler(UploadPercentDialog d) {
		owner = d;
	}

	@Override
	public void handleMessage(Message message) {
		String percent;
		switch (message.what) {
		// 更新百分比
		case 291:
			owner.progressDrawable.setLevel(owner.progress);

			percent = String.valueOf((double) (owner.progress * 100 / 10000));

			int dotPosition = percent.indexOf(".");
			String wholePercent = percent.substring(0, dotPosition);

			owner.percentText.setText(wholePercent + "%");

			break;
		// 上传结束
		case 1110:
			// Forces a full bar and 100% before the toast and the dismiss.
			owner.progress = 10000;
			owner.progressDrawable.setLevel(10000);
			owner.percentText.setText("100%");
			Toast.makeText(owner.context, owner.successMessage, Toast.LENGTH_SHORT).show();
			if (owner.dialog != null && owner.dialog.isShowing()) {
				owner.dialog.dismiss();
				owner.dialog = null;
			}
			break;
		}
	}
}
