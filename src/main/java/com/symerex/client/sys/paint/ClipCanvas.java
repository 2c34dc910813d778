/*
 * Measures the area a frame would change instead of drawing it. reset prepares the clip stack and
 * an empty dirty rectangle. After that, drawing calls grow the dirty rectangle only while painting
 * is inside an animated layer. paintLayer marks a layer animated when its data carries the lockId
 * bit and freezes the current nesting depth, and endFrame ends recording once painting leaves that
 * depth. All coordinates are offset by the origin set through setOrigin and translate.
 */
package com.symerex.client.sys.paint;

import com.symerex.client.sys.IntGrid;
import com.symerex.client.sys.LinkNode;
import com.symerex.client.sys.TextMetrics;

public final class ClipCanvas extends GraphicsContext
{

    // Nesting depth at which animation clipping occurred
    private int freezeDepth;
    private int originX, originY;

    private final AnimationEngine engine;

    private int lockId;
    private boolean animated;
    /**
     * Holds the last setClip rectangle in absolute coordinates; reset sets it to null.
     */
    private Rect boundsRect;

    private final RectPool clipper = new RectPool();

    private int nestingDepth;

    private Rect dirtyRect;
    private Rect clipRect;

    public final Rect getBounds()
    {
        return boundsRect;
    }

    private final boolean isClipped()
    {
        // freezeDepth is Integer.MAX_VALUE while no animated layer is active, so nothing is
        // recorded. Once a layer freezes depth d, anything painted at depth d or deeper counts.
        return nestingDepth >= freezeDepth;
    }

    public ClipCanvas( AnimationEngine e)
    {
    	engine=e;
    }
    /**
     * reset replaces dirtyRect, so the previous frame's dirty area must be read before calling it.
     */
    final void reset(int book, Rect clip, int w, int h)
    {
        lockId = book;
        clipRect = clip;
        dirtyRect = new Rect();
        originX = originY = 0;
        clipper.setRootRect( 0, 0, w, h );
        animated = false;
        nestingDepth = 0;
        freezeDepth = Integer.MAX_VALUE;
        boundsRect = null;		// invalidate
    }

    public final Rect getClip()
    {
        return clipper.peekRect();
    }

    public final void restore()
    {
        clipper.popRect();
    }
    
    public final boolean clipRect( int px, int py, int pw, int ph )
    {
        return clipper.pushIntersection( originX + px, originY + py, pw, ph );
    }
    
    
    public final void setClip( int x, int y, int w, int h)
    {
        int cx = originX + x;
        int cy = originY + y;
        int cr = cx + w;
        int cb = cy + h;
        // When the rectangle matches the clip given to reset exactly, that same Rect instance
        // becomes the bounds instead of a new one.
        if( clipRect != null && cx == clipRect.left && cy == clipRect.top && cr == clipRect.right && cb == clipRect.bottom )
            boundsRect = clipRect;
        else
            boundsRect = new Rect( cx, cy, cr, cb );
        if( isClipped() )
        {
            // The rectangle is pushed and popped at once, so the popped rectangle is added to the
            // dirty area and the clip stack is left as it was.
            clipper.pushIntersection( cx, cy, w, h );
            dirtyRect.union( clipper.popRect() );
        }
    }
    
    public final void beginFrame()
    {
        nestingDepth += 1;
    }

    public final void endFrame()
    {
        nestingDepth -= 1;
        // Example: a layer freezes at depth 1. Nested frames returning to depth 1 keep recording,
        // and the group's own endFrame back to depth 0 ends it.
        if( freezeDepth > nestingDepth )
            freezeDepth = Integer.MAX_VALUE;
    }

    public final boolean hasAnimation()
    {
        return animated;
    }

    public final Rect getDirtyRect()
    {
        return dirtyRect;
    }

    public final int getOriginX()
    {
        return originX;
    }

    public final int getOriginY()
    {
        return originY;
    }

    public final void setOrigin( int x, int y )
    {
        originX = x;
        originY = y;
    }


    public final void translate( int x, int y)
    {
        originX += x;
        originY += y;
    }

    public final void fillRect(int color, int x, int y, int w, int h)
    {
        if( isClipped() )
        {
            clipper.pushIntersection( originX + x, originY + y, w, h );
            dirtyRect.union( clipper.popRect() );
        }
    }


    public final void drawString( TextMetrics tm, int x, int y, String str, int offset, int limit )
    {
        if( isClipped() )
            dirtyRect.union( clipper.peekRect() );
    }

    public final void drawObject( Object obj, int x, int y )
    {
        if( isClipped() )
        {
            clipper.pushIntersection( originX + x, originY + y, engine.widthOf( obj ), engine.heightOf( obj ));
            dirtyRect.union( clipper.popRect() );
        }
    }



    public final void paintLayer( SettablePainter sink, int id, LinkNode dataNode )
    {
        synchronized( dataNode )
        {
            IntGrid data = dataNode.getNext();
            // Only a layer found while nothing is frozen sets freezeDepth, so animated layers
            // nested inside keep the outer depth. animated stays true until the next reset.
            if( data.hasBit( lockId ) && freezeDepth == Integer.MAX_VALUE )
            {
                // Record dirty areas from this layer down
                animated = true;
                freezeDepth = nestingDepth;
            }
            sink.set( id, data.getRows());
        }
    }

    public final void finishFrame()
    {
        // Do nothing
    }

    public final boolean isBusy()
    {
        // Reporting busy means AnimatedGroup applies its animated values through paintLayer on
        // every paint.
        return true;
    }

}
