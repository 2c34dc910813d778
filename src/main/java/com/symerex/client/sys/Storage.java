package com.symerex.client.sys;

/**
 * Opens a named Session that reports to a SessionListener.
 */
public interface Storage
{
	Session open(String name, SessionListener listener, MediaPolicy policy);
}
