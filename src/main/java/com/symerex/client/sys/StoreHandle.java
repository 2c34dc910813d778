package com.symerex.client.sys;

/**
 * containsWith and removeWith take a MediaPolicy and report success as a boolean.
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
