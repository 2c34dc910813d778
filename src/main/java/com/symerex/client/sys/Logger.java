/*
 * Logs messages with optional throwables; resetlog returns collected lines.
 */
package com.symerex.client.sys;

public interface Logger
{
	void log(String message, Throwable throwable);

	void log(String message);

	String[] resetlog();
}
