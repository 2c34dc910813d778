/*
 * Drawing target with a fixed width and height.
 */
package com.symerex.client.sys;

public interface Renderable
{
	void draw(Paintable paintable);
	int getHeight();
	int getWidth();
}
