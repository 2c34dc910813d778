package com.symerex.client.sys;

/**
 * Network state, plus opening connections and sending requests.
 */
public interface NetworkSource
{
	int getState();
	int[] getPorts();
	CalendarEventData openConnection(long nativeObject);
	CalendarEventHandle request(String url, String type, int length, int nativeObject,
			String acceptType, int getResponse);
}
