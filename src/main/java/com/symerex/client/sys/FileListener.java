/*
 * Receives file events: an open notice, names and data keyed by name.
 */
package com.symerex.client.sys;

public interface FileListener
{
	public void onOpen();

	public void onName(String string);
	
	public void onData(String string, ByteSlice data);
	
	public void onNames(String[] strings);
}
