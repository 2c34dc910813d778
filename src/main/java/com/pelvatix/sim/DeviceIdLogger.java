/*
 * Fetches the device identifier for one slot from the default telephony manager, logs it at debug
 * level and returns it.
 */
package com.pelvatix.sim;

import android.telephony.TelephonyManager;
import android.util.Log;

public final class DeviceIdLogger {
	public static String getDeviceId3(int slotId) {
		String deviceId = TelephonyManager.getDefault().getDeviceId(slotId);
		Log.d("com.pelvatix.phone.SimRecords", "getDeviceId(" + slotId + ") =  " + deviceId);
		return deviceId;
	}
}
