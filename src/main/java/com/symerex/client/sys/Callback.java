/*
 * Single-method callback taking its arguments as an Object array.
 */
package com.symerex.client.sys;

public interface Callback
{
	void invoke(Object[] args);
}
