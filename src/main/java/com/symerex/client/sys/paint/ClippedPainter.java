/*
 * A painter that paints its child only inside its rectangle and restores the clip afterwards.
 */
package com.symerex.client.sys.paint;

import com.symerex.client.sys.Paintable;

final public class ClippedPainter extends RectValue implements Paintable {
    private final Paintable child;
    public final void paint(GraphicsContext context) {
        // Nesting is capped at 64 levels, the same limit the other painters use and the size of
        // RectPool's stack; deeper children are skipped.
        if (child!=null && context.depth<64) {
            context.depth++;
            if (context.clipRect(x, y, w, h))
                child.paint(context);
            context.restore();
            context.depth--;
        }
    }
    public ClippedPainter
        (Paintable ui, int defaultFPart, int color, int alphaPart, int clipRight) {
        super(defaultFPart, color, alphaPart, clipRight);
        this.child=ui;
    }
}
