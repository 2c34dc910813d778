/*
 * Carries the splash view's bitmap and measured size to setupScreen. StartupView posts it once to
 * the UI handler after its first draw.
 */
package com.symerex.client.luaj.android;

final class StartupDrawTask implements Runnable
{
    final AndroidLuaJPlayer.StartupView view;
    final int width, height;
    StartupDrawTask(AndroidLuaJPlayer.StartupView context, int w, int h) {
        view = context;
        width = w; height = h;
    }
    
    public final void run() {
        view.owner.setupScreen(view.splash, width, height);
    }
}
