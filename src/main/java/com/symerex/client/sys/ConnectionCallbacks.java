/*
 * Receives the events of a connection, and every method gets the ByteSink the event belongs to, so
 * one listener can serve several channels. onBytes is the only method that returns a value, a
 * RunStatus, and it receives its data as an array, offset and size.
 */
package com.symerex.client.sys;

public interface ConnectionCallbacks
{
	void onReady(ByteSink channel);
	void onTable(ByteSink channel, String[][] results);
	void onOpen(ByteSink channel);
	void onPause(ByteSink channel);
	void onTime(ByteSink channel, long size);
	void onResume(ByteSink channel);
	void onDone(ByteSink channel);
	void onStatusText(ByteSink channel, int statusMessage, String statusText);
	void onStatusTable(ByteSink channel, int token, String[][] result);
	void onTimeout(ByteSink channel, long keepAliveTimeout);
	void onClose(ByteSink channel);
	RunStatus onBytes(ByteSink channel, byte[] in, int offset, int size);
	void onError(ByteSink channel, String statusText);
	void onCancel(ByteSink channel);
	void onText(ByteSink channel, String text);
}
