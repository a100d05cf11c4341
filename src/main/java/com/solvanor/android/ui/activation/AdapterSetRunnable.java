/*
 * Runs on the UI thread after a zone load to build a new CityAdapter and attach it to the location
 * grid.
 */
package com.solvanor.android.ui.activation;

class AdapterSetRunnable implements Runnable {
	
	private final ZoneLoadThread zoneLoader;
	
	AdapterSetRunnable(ZoneLoadThread loader) {
		this.zoneLoader = loader;
	}
	
	public void run() {
		zoneLoader.activity.locAdapter = new CityAdapter(zoneLoader.activity);
		zoneLoader.activity.locGrid.setAdapter(zoneLoader.activity.locAdapter);
	}
}
