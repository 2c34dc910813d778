/*
 * A painter that paints a window [startIndex, endIndex) of a fixed child list in order. set moves
 * the window, and the origin is put back after the children because they may move it.
 */
package com.symerex.client.sys.paint;

import com.symerex.client.sys.Paintable;

import java.util.Vector;

final public class GroupPainter implements Paintable, SettablePainter {
    private final Paintable[] children;
    private int startIndex;
    private int endIndex;
    public final void paint(GraphicsContext context) {
        if (context.depth<64) {
            context.depth++;
            int ox=context.getOriginX(), oy=context.getOriginY();
            for (int i=startIndex; i<endIndex; i++) {
                if (children[i]!=null)
                    children[i].paint(context);
            }
            context.setOrigin(ox, oy);
            context.depth--;
        }
    }
    public final void set(int newY, int i) {
        // Codes: 12 sets the start, 13 the end, 14 selects one child, 15 keeps the end and shows
        // the last i, 16 shows i children from the start; e.g. with 10 children, set(15, 3) gives
        // [7, 10).
        switch (newY) {
            case 15:
                startIndex=Math.max(0, endIndex-i);
                break;
            case 12:
                startIndex=Math.max(0, Math.min(children.length, i));
                break;
            case 16:
                endIndex=Math.min(children.length, startIndex+i);
                break;
            case 13:
                endIndex=Math.max(0, Math.min(children.length, i));
                break;
            case 14: {
                startIndex=Math.max(0, Math.min(children.length-1, i));
                endIndex=startIndex+1;
            }
        }
    }
    public GroupPainter(Vector v) {
        endIndex=v.size();
        children=new Paintable[endIndex];
        v.copyInto(children);
    }
}
