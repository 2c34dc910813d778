/*
 * Renderable that can also draw at an offset and expose its pixels.
 */
package com.symerex.client.sys;

public interface Surface extends Renderable
{
	int drawAt(int additionalOffset, Paintable item);

	int getSize();

	int[] getPixels();
}
