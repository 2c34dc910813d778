package com.symerex.client.sys;

/**
 * containsWith and removeWith take a MediaPolicy and report success as a boolean.
 * The sys.media player: play is containsWith, playlist removeWith, queuelist contains, stop commit,
 * pause open, resume rewind, time/settime size/seek (ms), volume/setvolume capacity/remove (0-100),
 * the time call's info keys; reset starts, put takes the PlaybackView, seekRange the video size.
 */
public interface StoreHandle
{
	void reset();

	void seek(int value);

	void seekRange(int first, int second);

	void put(Object target);

	boolean contains(String name);

	boolean containsWith(String name, MediaPolicy policy);

	void commit();

	void remove(int mode);

	boolean removeWith(String name, MediaPolicy policy);

	void open();

	void rewind();

	void close();

	int size();

	int capacity();

	String[] keys();

	boolean isEmpty();
}
