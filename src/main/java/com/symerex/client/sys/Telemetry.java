package com.symerex.client.sys;

/**
 * Records values, texts and events. isEnabled and setEnabled expose an on or off state, and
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

	void removeText(String path);

	void setLimit(int level);

	void clearCount(int status);

	void recordBool(boolean status);

	void flush();

	void recordText(String path);

	void recordTimed(String orientation, long timestamp);

	void recordPair(String header, String body, long timestamp);
	
	boolean isEnabled();

	void setEnabled(boolean active);
}
