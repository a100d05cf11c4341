/*
 * Runs on the UI thread when the province list comes back null: it dismisses any open popup,
 * skipping that step when popupWindow is null, then shows the load-error toast.
 */
package com.solvanor.android.ui.activation;

import android.widget.Toast;

import com.aeye.android.facerecog.laolai.R;

class ProvinceLoadErrorRunnable implements Runnable {
	
	private final ProvinceLoadThread provinceLoader;

	ProvinceLoadErrorRunnable(ProvinceLoadThread loader) {
		this.provinceLoader = loader;
	}
	
	public void run() {
		if (provinceLoader.activity.popupWindow != null) {
			provinceLoader.activity.popupWindow.dismiss();
		}
		Toast.makeText(provinceLoader.activity, 
				provinceLoader.activity.getResources().getString(R.string.get_live_loc_error),
				Toast.LENGTH_SHORT).show();
	}
}
