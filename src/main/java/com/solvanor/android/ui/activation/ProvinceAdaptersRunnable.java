/*
 * Runs on the UI thread after the province load, creating a ProvinceAdapter for each of levels 0,
 * 1 and 2 and attaching it to its grid; adapters are replaced, not reused, on every run.
 */
package com.solvanor.android.ui.activation;

class ProvinceAdaptersRunnable implements Runnable {
	
	private final ProvinceLoadThread provinceLoader;
	
	ProvinceAdaptersRunnable(ProvinceLoadThread loader) {
		this.provinceLoader = loader;
	}

	public void run() {
		provinceLoader.activity.hotAdapter = new ProvinceAdapter(provinceLoader.activity,0);
		provinceLoader.activity.hotGrid.setAdapter(provinceLoader.activity.hotAdapter);

		provinceLoader.activity.northAdapter = new ProvinceAdapter(provinceLoader.activity,1);
		provinceLoader.activity.northGrid.setAdapter(provinceLoader.activity.northAdapter);

		provinceLoader.activity.southAdapter = new ProvinceAdapter(provinceLoader.activity,2);
		provinceLoader.activity.southGrid.setAdapter(provinceLoader.activity.southAdapter);
	}
}
