/*
 * Font measurements: text width over a range, ascent, descent and height.
 */
package com.symerex.client.sys;

public interface TextMetrics
{
	public int measureText(String text, int begin, int end);

	public int getDescent();

	public int getHeight();

	public int getAscent();
}
