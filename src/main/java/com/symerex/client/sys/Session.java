package com.symerex.client.sys;

/**
 * open and reopen take a MediaPolicy and report success as a boolean.
 */
public interface Session
{
	void start();

	void setValue(int value);

	void setRange(int first, int second);

	void attach(Object target);

	boolean load(String name);

	boolean open(String name, MediaPolicy policy);

	void stop();

	void setMode(int mode);

	boolean reopen(String name, MediaPolicy policy);

	void pause();

	void resume();

	void release();

	int getPosition();

	int getDuration();

	String[] getItems();

	boolean isActive();
}
