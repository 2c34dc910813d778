/*
 * Receives location fixes with a timestamp, plus status changes.
 */
package com.symerex.client.sys;

public interface LocationFixListener
{
	void onFix(double latitude, double longitude, double altitude, long timestamp);
	void onStatus(String status, int enabled);
}
