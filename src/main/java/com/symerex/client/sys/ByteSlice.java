/*
 * Describes a range of a byte array; the constructors store the caller's array itself, so later
 * changes to it show through.
 */
package com.symerex.client.sys;

public final class ByteSlice
{
	/**
	 * Static but not final, so it can be reassigned.
	 */
	public static ByteSlice EMPTY = new ByteSlice(new byte[0]);

	public final byte[] bytes;
	public final int offset;
	public final int length;

	public ByteSlice(byte[] bytes)
	{
		this.bytes = bytes;
		this.offset = 0;
		this.length = bytes.length;
	}

	public ByteSlice(byte[] bytes, int offset, int length)
	{
		super();
		this.bytes = bytes;
		this.offset = offset;
		this.length = length;
	}

	@Override
	public final String toString()
	{
		// Decodes the range with the platform default charset.
		return new String(bytes, offset, length);
	}
}
