/*
 * Byte encoders and an MD5 digest working on ByteSlice values; crc32 instead takes a running crc
 * and an array range.
 */
package com.symerex.client.sys;

public interface Transform
{
	ByteSlice base64Decode(ByteSlice data);
	ByteSlice md5(ByteSlice data);
	ByteSlice base32Decode(ByteSlice data);
	ByteSlice base64Encode(ByteSlice data);
	ByteSlice base32Encode(ByteSlice data);
	int crc32(int crc, byte[] bytes, int offset, int length);
}
