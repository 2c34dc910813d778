/*
 * A fixed stack of 64 rectangles for nested clipping. setRootRect resets it to one x, y, width,
 * height rectangle, pushIntersection stacks the intersection of the top with another rectangle,
 * and popRect drops back.
 */
package com.symerex.client.sys.paint;

final public class RectPool {
    Rect[] rectStack;
    int depth;
    public final Rect popRect() {
        // Returns the top and lowers depth; at depth 0 it returns the root and depth stays.
        return depth>0 ? rectStack[depth--] : rectStack[0];
    }
    public final Rect setRootRect(int v_, int btmLeftX, int btmRightY, int btmRightX)
    {
        depth=0;
        rectStack[depth].left=v_;
        rectStack[depth].top=btmLeftX;
        rectStack[depth].right=v_+btmRightY;
        rectStack[depth].bottom=btmLeftX+btmRightX;
        return rectStack[0];
    }
    public final Rect peekRect() {
        return rectStack[depth];
    }
    public final boolean pushIntersection(int v_, int btmLeftX,
            int btmRightY, int btmRightX) {
        boolean empty;
        // With the stack full nothing is pushed and false is returned; otherwise the result of
        // setIntersectXYWH is returned.
        if (depth>=rectStack.length-1)
            empty=false;
        else {
            Rect cr=rectStack[depth];
            empty=rectStack[++depth].setIntersectXYWH
            (cr, v_, btmLeftX, btmRightY, btmRightX);
        }
        return empty;
    }
    public RectPool() {
        rectStack=new Rect[64];
        for (int i=0; i<64; i++)
            rectStack[i]=new Rect();
    }
}
