package com.symerex.client.sys;

/**
 * Records values, texts and events. isForeground tells whether the app is in the foreground, and
 * recordEvent takes a Recorder.
 */
public interface Telemetry
{
	void recordNamed(int code, String url, int timestamp);

	void recordFlags(String error, boolean override, boolean success, String token,
			long timestamp);

	void recordInt(int timestamp);

	void recordEvent(Recorder rec);

	void recordIntPair(int width, int height, int screenId);

	void devicePathRemoved(String path);

	void batteryLevelChanged(int level);

	void a2dpStateChanged(int status);

	void recordBool(boolean status);

	void flush();

	void devicePathAdded(String path);

	void recordTimed(String orientation, long timestamp);

	void recordPair(String header, String body, long timestamp);
	
	boolean isForeground();

	void phoneCallStateChanged(boolean active);
}
