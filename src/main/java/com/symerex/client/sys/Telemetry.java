package com.symerex.client.sys;

/**
 * Records values, texts and events. isEnabled and setEnabled expose an on or off state, and
 * recordEvent takes a Recorder.
 */
public interface Telemetry
{
	void recordNamed(int fid, String nameIn, int recordIndex);

	void recordFlags(String propName, boolean signD, boolean signC, String objFlags,
			long txTimestamp);

	void recordInt(int value);

	void recordEvent(Recorder rec);

	void recordIntPair(int id, int val1, int val2);

	void removeText(String s);

	void setLimit(int limit);

	void clearCount(int numInputs);

	void recordBool(boolean loading);

	void flush();

	void recordText(String s);

	void recordTimed(String name, long time);

	void recordPair(String propName, String value, long txTimestamp);
	
	boolean isEnabled();

	void setEnabled(boolean enabledB);
}
