/*
 * Told by the engine when an AnimatedScreen's visible rectangle changes.
 */
package com.symerex.client.sys.paint;

public interface VideoRectListener {
    void setVideoRect(Rect r);
}
