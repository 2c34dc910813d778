/*
 * Channel handed to every ConnectionCallbacks event; writes take a ByteSlice and a timeout.
 */
package com.symerex.client.sys;

import java.io.IOException;

public interface ByteSink
{
	void writeSlice(ByteSlice slice, int timeout);
	void close() throws IOException;
	void shutdown(int how);
	void requestSize();
	void read(int count);
	void seekTo(long offset, int whence);
}
