/*
 * Drives several animated values into one SettablePainter. Each LinkNode supplies rows that are
 * written into the target under the index at the same array position. Painting applies the current
 * values through the graphics context, then paints the target inside a beginFrame and endFrame
 * pair.
 */
package com.symerex.client.sys.paint;

import com.symerex.client.sys.LinkNode;
import com.symerex.client.sys.Paintable;

public final class AnimatedGroup implements Paintable
{

    private int[] indices = null;
    private LinkNode[] animators = null;
    private SettablePainter target;

    public AnimatedGroup( SettablePainter sp, int[] ids, LinkNode[] dataNodes, int count)
    {
        target = sp;
        indices = new int[count];
        animators = new LinkNode[count];
        // Only the first count entries are copied, so both input arrays need at least count
        // elements. The loop below seeds the target with each node's current rows.
        System.arraycopy( ids, 0, indices, 0, count);
        System.arraycopy( dataNodes, 0, animators, 0, count);
        for( int i = 0; i < count; i++ )
            target.set( indices[i], dataNodes[i].getNext().getRows());
    }

    // applies the current animated values, then paints the target
    public final void paint( GraphicsContext gc)
    {
        // The frame pair raises the context's nesting depth, which ClipCanvas uses to decide how
        // long dirty-area recording lasts.
        gc.beginFrame();

        // Do animation, if any
        if( gc.isBusy())
        {
            // accept new values
            for( int i = 0, n = animators.length; i < n; i++ )
            {
                LinkNode dataNode = animators[i];
                // On ClipCanvas, paintLayer also sets the value and may start recording dirty
                // areas at this nesting level.
                gc.paintLayer( target, indices[i], dataNode);
            }
        }
        // paint the target normally
        target.paint( gc);
        gc.endFrame();
    }

}
