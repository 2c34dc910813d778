/*
 * Mutable header record with version, kind, size and timing fields, a 4-byte tag, three 32-byte
 * digests and title, author and comment text.
 */
package com.symerex.client.sys;

public final class FullHeader
{
	public byte[] tag = new byte[4];
	public byte major;
	public byte minor;
	public byte kind;
	public byte mode;
	public byte depth;

	public int flags;
	public int width;
	public int height;

	public long timestamp;
	public long length;
	public long size;
	public long offset;

	public byte[] digestA = new byte[32];
	public byte[] digestB = new byte[32];
	public byte[] digestC = new byte[32];

	public String title;
	public String author;
	public String comment;
}
