package com.symerex.client.sys.paint;

import com.symerex.client.sys.Paintable;

/**
 * The paint.glyph op: paints the child inside the rect (x, y, width, height), moved by (offsetX,
 * offsetY) and repeated every tileWidth by tileHeight, so the default tile size 32767 shows one
 * copy. A null child paints nothing.
 */
final public class TransformedAlphaPainter implements Paintable {
    private final Paintable clipped;
    public final void paint(GraphicsContext context) {
        clipped.paint(context);
    }
    public TransformedAlphaPainter
        (Paintable child, int width, int height, int x, int y, int tileWidth,
         int tileHeight, int offsetX, int offsetY) {
        // TiledNode lays its tiles out from minus its offset, hence the negated sums.
        clipped=new ClippedPainter
            (child==null ? null
             : new TiledNode(child, tileWidth, tileHeight, -x-offsetX, -y-offsetY),
             x, y, width, height);
    }
}
