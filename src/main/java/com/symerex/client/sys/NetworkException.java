/*
 * Unchecked exception carrying a numeric code with its message, read back through getCode.
 */
package com.symerex.client.sys;

public final class NetworkException extends RuntimeException
{
	final int code;

	public NetworkException(int code, String message)
	{
		super(message);
		this.code = code;
	}

	public final int getCode()
	{
		return code;
	}
}
