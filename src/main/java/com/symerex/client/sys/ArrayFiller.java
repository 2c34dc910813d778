/*
 * Callback that fills a target object given a width and height.
 */
package com.symerex.client.sys;

public interface ArrayFiller
{
	void fill(Object target, int width, int height);
}
