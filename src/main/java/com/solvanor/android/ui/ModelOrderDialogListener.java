/*
 * When the leave dialog closes, the current user's step record, stored under llh plus
 * "modelOrderInfoKey" in "model_step", is written as null.
 */
package com.solvanor.android.ui;

import android.content.DialogInterface;

import com.solvanor.android.dialog.UploadProgressCallback;
import com.solvanor.android.utils.PrefsUtil;

/**
 * 
 *离开模型提示
 *
 */
class ModelOrderDialogListener implements UploadProgressCallback {
	final ModelInfoShowActivity activity;

	ModelOrderDialogListener(ModelInfoShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismissed(DialogInterface dialog) {
		// 清除模型当前的状态记录
		PrefsUtil.putString("model_step", activity, activity.userLlh
				+ "modelOrderInfoKey", null);
	}
}
