package com.symerex.client.sys;

/**
 * Opens a named StoreHandle that reports to an ObjectListener.
 */
public interface Storage
{
	StoreHandle openStore(String name, ObjectListener listener, MediaPolicy policy);
}
