/*
 * Holds the root Paintable and size of one output surface and works out how much of it to repaint
 * each frame. Its synchronized methods share bounds, pendingDirty and version between callers that
 * resize, set content or compute dirty areas.
 */
package com.symerex.client.sys.paint;

import com.symerex.client.sys.Paintable;
import com.symerex.client.sys.Renderable;

public class RenderTarget implements Renderable
{


	public final RenderCallback callback;
	Rect bounds;
	int width;
	int height;
	Paintable root;
	boolean dirty;
	int version;
	Rect pendingDirty = new Rect();
	
	public RenderTarget( RenderCallback requestor)
    {
        callback = requestor;
    }

	public final synchronized int getWidth()
    {
        return width;
    }

    public synchronized Paintable subtractClip( Rect clipIn )
    {	
        // bounds is null until setSize or draw runs, so one of them must come before this call or
        // computeDirty.
        bounds.conservativelySubtract( clipIn );
        return root;
    }

    public synchronized Rect computeDirty( int displayVersion, Rect dirtyArea, Rect clip)
    {
    	Rect dirty;
        // A newer displayVersion forces a full repaint of the surface. Otherwise the result unions
        // bounds with the previous and current areas, and this area is kept for the next call, so
        // each area is repainted in two consecutive frames.
        if( displayVersion > version )
        {
            dirty = bounds = new Rect( 0, 0, width, height );
            pendingDirty.union( dirtyArea );
            version = displayVersion;
        }
        else
        {
        	pendingDirty.union( dirtyArea );
            bounds.union( pendingDirty );
            dirty = new Rect( bounds );
            pendingDirty = dirtyArea;
        }
        return dirty;

    }

    
    public final synchronized void setSize( int w, int h)
    {
        // An unchanged size keeps bounds, so a repeated setSize does not widen the repaint area.
        if( w != width || h != height )
        {
            width = w;
            height = h;
            bounds = new Rect( 0, 0, width, height );
            
        }

    }

    public synchronized void draw( Paintable p )
    {
        root = p;
        // A new root makes the whole surface the repaint bounds.
        bounds = new Rect( 0, 0, width, height );
    }

    public synchronized void refresh()
    {		
    	
    }

	@Override
	public final synchronized int getHeight() {
		return height;
	}
}
