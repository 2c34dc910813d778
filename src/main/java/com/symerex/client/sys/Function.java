/*
 * Single-method function from an Object array to an Object.
 */
package com.symerex.client.sys;

public interface Function
{
	Object apply(Object[] data);
}
