package com.symerex.client.sys;

/**
 * Opens connections, each returning a ByteSink whose events arrive on the given
 * ConnectionCallbacks. Several variants also take a MediaPolicy; remove, makeDir and removeDir take
 * callbacks too.
 */
public interface Connector
{
	void remove(String url, ConnectionCallbacks listener);
	void makeDir(String url, ConnectionCallbacks listener);
	ByteSink connectPair(String address, String message, ConnectionCallbacks listener);
	ByteSink connect(String url, int mode, ConnectionCallbacks listener);
	long[] availableSpace();
	ByteSink connectWithRetry(String host, int port, ConnectionCallbacks listener, int timeout, MediaPolicy media);
	ByteSink connectWith(String host, int port, ConnectionCallbacks listener, MediaPolicy policy);
	void removeDir(String url, ConnectionCallbacks listener);
	ByteSink connectFull(String url, ConnectionCallbacks listener, String[][] head, ByteSlice post, String method, int timeout, MediaPolicy media);
	ByteSink connectNamed(String name, ConnectionCallbacks listener, boolean detailed);
}
