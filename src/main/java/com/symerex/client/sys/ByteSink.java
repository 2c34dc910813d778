package com.symerex.client.sys;

import java.io.IOException;

/**
 * Byte output channel returned by Connector and passed to ConnectionCallbacks.
 */
public interface ByteSink
{
	void writeSlice(ByteSlice slice, int i);
	void close2() throws IOException;
	void writeByte(int departFid);
	void flush();
	void setMode(int readFid);
	void seekTo(long seekParam, int currentPosParam);
}
