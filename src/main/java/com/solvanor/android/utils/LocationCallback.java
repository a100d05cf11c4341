package com.solvanor.android.utils;

import com.baidu.location.BDLocation;

public interface LocationCallback {
	public void onLocationReceived(BDLocation location);
	/**
	 * Called for each result missing a province or district, and once more when retries pass 3.
	 */
	public void onLocationFailed();
	public void onPoiReceived(BDLocation location);
}
