/*
 * Anything that draws itself onto a GraphicsContext.
 */
package com.symerex.client.sys;

import com.symerex.client.sys.paint.GraphicsContext;

public interface Paintable
{
	public void paint(GraphicsContext graphics);
}
