package com.symerex.client.sys;

/**
 * Byte conversions that each take and return a ByteSlice.
 */
public interface Transform
{
	ByteSlice encode(ByteSlice data);
	ByteSlice decode(ByteSlice data);
	ByteSlice decompress(ByteSlice data);
	ByteSlice compress(ByteSlice data);
	ByteSlice checksum(ByteSlice data);
	int transformBytes(int bytes, byte[] mode, int offset, int length);
}
