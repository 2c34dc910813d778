/*
 * Stretches a child by tiling. The child's source area, sliceRight by sliceBottom, is cut into
 * four equal corners of sliceLeft by sliceTop, plus edges and a center, and these pieces are
 * repeated to fill a destRight by destBottom area. Each piece is painted by moving the origin and
 * clipping to the piece, so the child is painted once per tile. Flag bit 1 leaves the center
 * empty.
 */
package com.symerex.client.sys.paint;

import com.symerex.client.sys.Paintable;

final public class NinePatchPainter implements Paintable {
    private final int sliceLeft;
    private final int sliceTop;
    private final int sliceRight;
    private final int sliceBottom;
    private final int destRight;
    private final int destBottom;
    private final int flags;
    /**
     * Origin at the start of paint; every tile is placed relative to it.
     */
    private int savedX;
    private int savedY;
    public final Paintable child;
    private void paintTile
        (GraphicsContext context, int srcX, int srcY, int width, int height,
         int destX, int destY) {
        // Shifts the origin so that source point (srcX, srcY) lands at (destX, destY), then clips
        // to the source piece.
        context.setOrigin(savedX+destX-srcX, savedY+destY-srcY);
        if (context.clipRect(srcX, srcY, width, height))
            child.paint(context);
        context.restore();
    }
    private void paintHorizontalEdges
        (GraphicsContext context, int srcX, int srcY, int tileWidth, int height,
         int span, int destY) {
        // The last tile is cut to what is left of the span; e.g. tiles of 10 over 25 are 10, 10
        // and 5.
        for (int offset=0; offset<span; offset+=tileWidth)
            paintTile
                (context, srcX, srcY, Math.min(tileWidth, span-offset), height,
                 srcX+offset, destY);
    }
    private void paintVerticalEdges
        (GraphicsContext context, int srcX, int srcY, int width, int tileHeight,
         int span, int destX) {
        for (int offset=0; offset<span; offset+=tileHeight)
            paintTile
                (context, srcX, srcY, width, Math.min(tileHeight, span-offset),
                 destX, srcY+offset);
    }
    public final void paint(GraphicsContext context) {
        if (child!=null && context.depth<64) {
            context.depth++;
            savedX=context.getOriginX();
            savedY=context.getOriginY();
            // sw and sh are where the right and bottom corners start in the source, and dw and dh
            // where they start in the destination. The middle sizes give the source center and the
            // deltas the destination center; e.g. source width 30, destination 50 and sliceLeft 10
            // give sw 20, dw 40, middleWidth 10 and deltaX 30, so three center columns.
            int sw=sliceRight-sliceLeft, sh=sliceBottom-sliceTop;
            int dw=destRight-sliceLeft, dh=destBottom-sliceTop;
            int middleWidth=sw-sliceLeft, middleHeight=sh-sliceTop;
            int deltaX=dw-sliceLeft, deltaY=dh-sliceTop;
            if ((flags&1) == 0 && middleWidth>0 && middleHeight>0) {
                for (int tilex=0; tilex<deltaX; tilex+=middleWidth) {
                    for (int tiley=0; tiley<deltaY; tiley+=middleHeight) {
                        paintTile
                            (context, sliceLeft, sliceTop,
                             Math.min(middleWidth, deltaX-tilex),
                             Math.min(middleHeight, deltaY-tiley),
                             sliceLeft+tilex, sliceTop+tiley);
                    }
                }
            }
            // The top and bottom edges tile the source edge strip across the destination width;
            // the left and right edges below do the same down its height.
            if (middleWidth>0) {
                paintHorizontalEdges(context, sliceLeft, 0, middleWidth, sliceTop,
                                     deltaX, 0);
                paintHorizontalEdges(context, sliceLeft, sh, middleWidth, sliceTop,
                                     deltaX, dh);
            }
            if (middleHeight>0) {
                paintVerticalEdges(context, 0, sliceTop, sliceLeft, middleHeight,
                                   deltaY, 0);
                paintVerticalEdges(context, sw, sliceTop, sliceLeft, middleHeight,
                                   deltaY, dw);
            }
            // The corners are painted last, one each, at fixed size.
            paintTile(context, 0, 0, sliceLeft, sliceTop, 0, 0);
            paintTile(context, 0, sh, sliceLeft, sliceTop, 0, dh);
            paintTile(context, sw, 0, sliceLeft, sliceTop, dw, 0);
            paintTile(context, sw, sh, sliceLeft, sliceTop, dw, dh);
            // The origin is restored because paintTile leaves it moved.
            context.setOrigin(savedX, savedY);
            context.depth--;
        }
    }
    public NinePatchPainter
        (Paintable r, int sliceLeft, int sliceTop, int sliceRight,
         int sliceBottom, int destRight, int destBottom, int flags) {
        child=r;
        this.sliceLeft=sliceLeft;
        this.sliceTop=sliceTop;
        this.sliceRight=sliceRight;
        this.sliceBottom=sliceBottom;
        this.destRight=destRight;
        this.destBottom=destBottom;
        this.flags=flags;
    }
}
