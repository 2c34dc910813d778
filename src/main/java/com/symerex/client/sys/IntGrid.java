/*
 * Grid of ints with row and column counts, bit tests and copying.
 */
package com.symerex.client.sys;

public interface IntGrid
{
	void copyInto(IntGrid target, int count);
	int getRows();
	int getCols();
	boolean hasBit(int bitIndex);
}
