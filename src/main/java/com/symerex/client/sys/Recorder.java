package com.symerex.client.sys;

/**
 * Event receiver passed to Telemetry.recordEvent. Most methods come in record and clear pairs for
 * values, pairs, counts and named entries.
 */
public interface Recorder
{
	void recordValue(int a);
	void clearValue(int a);
	void recordPair(int a, int b);
	void clearPair(int a, int b);
	void recordRect(int a, int b, int c, int d);
	void recordValues(int a, int b, int c, int d, int e);
	void clearRecord(int a);
	void recordEntry(int a, int b, int c, int d, int e, int f, String g);
	void recordNamed(int a, String b, int c);
	void recordCount(String a, int b);
	void clearCount(String a, int b);
	void clearNamed(String a, int b);
	void recordTimed(String a, String b, long nanos);
	void recordFlags(String a, boolean on, boolean off, String versionfile, long nanos);
	void recordState(boolean a);
	void recordStateValue(boolean a, int b);
}
