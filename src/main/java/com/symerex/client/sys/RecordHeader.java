/*
 * Shorter header record: 4-byte tag, version bytes, flags, length and timestamp.
 */
package com.symerex.client.sys;

public final class RecordHeader
{
	public byte[] tag = new byte[4];
	public byte major;
	public byte minor;
	public int flags;
	public long length;
	public long timestamp;
}
