package com.symerex.client.sys;

/**
 * Opens connections, each returning a ByteSink whose events arrive on the given
 * ConnectionCallbacks. Several variants also take a MediaPolicy; remove, makeDir and removeDir take
 * callbacks too.
 */
public interface Connector
{
	void remove(String url, ConnectionCallbacks connector);
	void makeDir(String lastLocalAddress, ConnectionCallbacks connector);
	ByteSink connectPair(String panel, String token, ConnectionCallbacks connectionCallbacks);
	ByteSink connect(String domain, int port, ConnectionCallbacks connectionCallbacks);
	long[] availableSpace();
	ByteSink connectWithRetry(String serviceName, int device, ConnectionCallbacks callback, int rpcVersion, MediaPolicy mediaPolicy);
	ByteSink connectWith(String query, int rpcVersion, ConnectionCallbacks callback, MediaPolicy mediaPolicy);
	void removeDir(String reader, ConnectionCallbacks acceptor);
	ByteSink connectFull(String title, ConnectionCallbacks handler, String[][] items, ByteSlice infoMode, String direction, int flags, MediaPolicy mediaPolicy);
	ByteSink connectNamed(String serviceTagTokenName, ConnectionCallbacks handler, boolean keepAlive);
}
