/*
 * Posted by the zone loader to the UI thread in its error branch to show a short failure toast.
 */
package com.solvanor.android.ui.activation;

import android.widget.Toast;

class CityNameErrorRunnable implements Runnable {
	
	private final ZoneLoadThread zoneLoader;

	CityNameErrorRunnable(ZoneLoadThread loader) {
		zoneLoader = loader;
	}
	
	public void run() {
		Toast.makeText(zoneLoader.activity, "获取市名称失败", Toast.LENGTH_SHORT).show();
	}
}
