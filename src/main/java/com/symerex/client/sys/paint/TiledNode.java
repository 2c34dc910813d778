/*
 * Paints one child over and over in a grid of width-by-height cells that covers the current clip,
 * with the grid shifted by the offsets. For each cell it moves the context origin, pushes a cell
 * clip, paints the child and pops the clip, then puts the origin back. The depth counter on the
 * context stops painting once 64 nested levels are active.
 */
package com.symerex.client.sys.paint;

import com.symerex.client.sys.Paintable;

/** Paints a child repeatedly so that it tiles the clip area. */
public final class TiledNode implements Paintable {

	public final Paintable child;
	private final int offsetX, offsetY;
	private final int width, height;

	public TiledNode(Paintable child, int width, int height, int offsetX,
	        int offsetY) {
		// Width and height are the modulus and loop step in paint, so zero would divide by zero
		// and a negative value would never end the loop.
		if (width <= 0 || height <= 0) {
			throw new IllegalArgumentException(
			        "source width and height must be positive");
		}
		this.child = child;
		this.width = width;
		this.height = height;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

	@Override
	public final void paint(GraphicsContext c) {
		if (child != null && c.depth < 64) {
			c.depth++;
			int ox = c.getOriginX();
			int oy = c.getOriginY();
			Rect clip = c.getClip();
			int left = clip.left - ox;
			int top = clip.top - oy;
			int right = clip.right - ox;
			int bottom = clip.bottom - oy;
			int viewX = offsetX + left;
			int viewY = offsetY + top;
			// Cells sit at local x equal to minus offsetX modulo width; e.g. width 10, left 0:
			// offsetX 3 gives startX -3, offsetX -3 gives startX -7.
			int startX = viewX < 0 ? -viewX % width + left - width : left
			        - viewX % width;
			int startY = viewY < 0 ? -viewY % height + top - height : top
			        - viewY % height;
			for (int x = startX; x < right; x += width) {
				for (int y = startY; y < bottom; y += height) {
					c.setOrigin(ox + x, oy + y);
					if (c.clipRect(0, 0, width, height)) {
						child.paint(c);
					}
					// Popped whether or not the clip was empty, to keep the clip stack balanced.
					c.restore();
				}
			}
			c.setOrigin(ox, oy);
			c.depth--;
		}
	}

}
