/*
 * A Runnable that stores a new video rectangle on the screen and updates its layers when a video
 * view exists.
 */
package com.symerex.client.android;

import com.symerex.client.sys.paint.Rect;

final class RectUpdate implements Runnable 
{
	final AndroidScreen screen;
	final Rect rect;
	
	RectUpdate(AndroidScreen screen, Rect rect) 
	{
		this.screen = screen;
		this.rect = rect;
	}
	 
	@Override
	public final void run() 
	{
		screen.videoRect = rect;

		// The rectangle is stored even without a video view, so it is already in place when one
		// appears.
		if (screen.videoView != null) 
		{
		    screen.updateLayers(rect);
		}
	}
}
