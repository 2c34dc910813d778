/*
 * An on-screen render target that counts painted frames, remembers the last visible rectangle,
 * reports size changes and registers itself with its AnimationEngine after each draw. subtractClip
 * marks a refresh pending once the bounds become empty, and refresh then counts the frame and
 * clears the mark.
 */
package com.symerex.client.sys.paint;

import com.symerex.client.sys.Paintable;
import com.symerex.client.sys.Surface;
import com.symerex.client.sys.Telemetry;

final public class AnimatedScreen extends RenderTarget implements Surface {
    public final int layer;
    boolean pendingRefresh;
    boolean clipEmpty;
    Telemetry sizeListener;
    com.symerex.client.sys.paint.Rect visibleRect;
    VideoRectListener videoListener;
    int paintedFrames;
    public final synchronized void setVideoListener(VideoRectListener vrl) {
        videoListener=vrl;
    }
    public final synchronized int[] getPixels() {
        // Returns {paintedFrames, paintedFrames+1} while a refresh is pending after the clip
        // emptied, otherwise the same count twice; e.g. 4 frames with a pending refresh gives {4,
        // 5}.
        return new int[] {paintedFrames,paintedFrames+(pendingRefresh?1:0)};
    }
    public final int getSize() {
        return layer;
    }
    public final synchronized void refresh() {
        // Counts a frame only after subtractClip has left the bounds empty; otherwise nothing
        // changes.
        if (clipEmpty) {
            paintedFrames++;
            pendingRefresh=false;
        }
    }
    public final synchronized com.symerex.client.sys.paint.Rect getVisibleRect() {
        return visibleRect;
    }
    public final synchronized Paintable subtractClip
        (com.symerex.client.sys.paint.Rect r) {
        bounds.conservativelySubtract(r);
        if (bounds.empty()) {
            pendingRefresh=true;
            clipEmpty=true;
        } else {
            clipEmpty=false;
        }
        return root;
    }
    public final synchronized com.symerex.client.sys.paint.Rect computeDirty
        (int lastTime, com.symerex.client.sys.paint.Rect dirty,
         com.symerex.client.sys.paint.Rect visibleRect) {
        // Stores the rectangle so AnimationEngine.run can compare it by reference after a paint
        // step and pass a new one to the video listener.
        this.visibleRect=visibleRect;
        return super.computeDirty(lastTime, dirty, visibleRect);
    }
    public final int drawAt(int layer, Paintable paintable) {
        return callback instanceof ScreenRenderer
            ? ((ScreenRenderer)callback).resolveLayer(layer, paintable)
            : -1;
    }
    public final void setSizeAndNotify(int newWidth, int newHeight, boolean reevaluate) {
        final Telemetry listener;
        synchronized (this) {
            if (width==newWidth && height==newHeight)
                return;
            super.setSize(newWidth, newHeight);
            listener=sizeListener;
        }
        // The listener is read under the lock but called outside it, and only when reevaluate is
        // set.
        if (listener!=null && reevaluate)
            listener.recordIntPair(newWidth,newHeight,layer);
    }
    public final void draw(Paintable paintable) {
        super.draw(paintable);
        callback.flush();
        // setScreen makes this the engine's current screen and schedules an animation tick.
        owner.setScreen(this);
    }
    private final AnimationEngine owner;
    public AnimatedScreen
        (AnimationEngine owner, Telemetry refresh, Paintable rect,
         com.symerex.client.sys.paint.RenderCallback paintable) {
        super(paintable);
        this.layer=1;
        root=rect;
        this.owner=owner;
        this.sizeListener=refresh;
        dirty=true;
    }
}
