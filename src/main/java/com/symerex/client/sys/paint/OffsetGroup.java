/*
 * Paints one child shifted by offsetX and offsetY, which animations set through PointValue indices
 * 0 and 1. The shift is undone after the child paints.
 */
package com.symerex.client.sys.paint;

import com.symerex.client.sys.Paintable;

public final class OffsetGroup extends PointValue implements Paintable
{

    private Paintable child;

    public OffsetGroup( Paintable p)
    {
        child = p;
    }

    public final void paint( GraphicsContext gc)
    {
        // Nesting depth is capped to avoid unbounded recursion
        if( child != null && gc.depth < 64)
        {
            // depth is shared on the context, so beyond 64 nested groups the child is skipped
            // without notice.
            gc.depth += 1;
            gc.translate( offsetX, offsetY);
            child.paint( gc );
            gc.translate( -offsetX, -offsetY );
            gc.depth -= 1;
        }
    }

}
