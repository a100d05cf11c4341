/*
 * Fills the activity's zone list off the UI thread from the city shown in the city field, then
 * posts AdapterSetRunnable to rebuild the grid adapter.
 */
package com.solvanor.android.ui.activation;

import android.util.Log;

import com.solvanor.android.entity.LocZone;

import java.util.ArrayList;

class ZoneLoadThread extends Thread {
	final ActivationIdentityActivity activity;

	ZoneLoadThread(ActivationIdentityActivity activation) {
		this.activity = activation;
	}
	
	public void run() {
		// The city name is taken from the view's text and trimmed before any lookup.
		final String currentCity = activity.liveCityText.getText().toString().trim();
		if (currentCity != null) {
			// When cityHasNoZones is set, no lookup runs and the list holds one entry named after the
			// city.
			if (activity.cityHasNoZones) {
				activity.zones = new ArrayList<LocZone>();
				LocZone dummyZone = new LocZone();
				dummyZone.setZoneName(currentCity);
				activity.zones.add(dummyZone);
			} else {
				// A null or empty result is only logged; the adapter is still rebuilt, so the grid
				// may show no rows.
				activity.zones = activity.cityDataManager.getZonesByCityName(currentCity);
				if (activity.zones == null) {
					Log.e(ActivationIdentityActivity.TAG, "获取区信息失败=====================>");
				}
				if (activity.zones != null && activity.zones.size() == 0) {
					Log.e(ActivationIdentityActivity.TAG, "获取区信息失败=====================>");
				}
			}
			
			activity.runOnUiThread(new AdapterSetRunnable(this));
		} else {
			activity.runOnUiThread(new CityNameErrorRunnable(this));
		}
	}
}
