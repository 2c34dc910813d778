/*
 * Requests a new layout pass from the given AndroidMobiVideoView when run; surfaceChanged posts it
 * so that measuring picks up the new surface size.
 */
package com.symerex.client.ui.android;

// request a relayout
final class SurfaceLayoutTask implements Runnable {
    final AndroidMobiVideoView view;
    SurfaceLayoutTask(AndroidMobiVideoView view) {
        this.view = view;
    }
    @Override
    public final void run() {
        view.requestLayout();
    }
}
