/*
 * Captures the generic type List<Device> so that Gson can build Device objects;
 * LoginRecordCallback asks it for getType.
 */
package com.solvanor.android.ui.setting;

import com.google.gson.reflect.TypeToken;
import com.solvanor.android.entity.Device;

import java.util.List;

class DeviceListType extends TypeToken<List<Device>> {
	final LoginRecordCallback callback;

	DeviceListType(LoginRecordCallback callback) {
		super();
		this.callback = callback;
	}
}
