/*
 * Starts fix requests, each returned as a LocationJob. METHOD_NAMES lists three method names after
 * an entry at index 0.
 */
package com.symerex.client.sys;

public interface LocationSource
{
	public static final String[] METHOD_NAMES = { "", "gps", "agps", "cell" };

	LocationJob requestFix(LocationFixListener listener, int fixType, int interval, int count);

	public boolean[] getEnabledFlags();
}
