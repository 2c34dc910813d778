/*
 * Runnable that tells the activity to retain its state and then starts the ACTION_VIEW intent that
 * the application builds for a URL.
 */
package com.symerex.client.app.android;

import android.content.Intent;
import android.net.Uri;

final class OpenUrlTask implements Runnable {
    final LuaActivity activity;
    final MobiCsiApplication app;
    final String url;

    OpenUrlTask(LuaActivity activity, MobiCsiApplication app, String url) {
        this.activity = activity;
        this.app = app;
        this.url = url;
    }

    @Override
    public final void run() {
        activity.retainState();
        // Let app resolve it if possible
        Intent intent = app.viewIntent(url);
        // The data is set again from the url only when viewIntent returned an intent without it.
        if (intent.getData() == null)
            intent.setData(Uri.parse(url));
        activity.startActivity(intent);
    }
}
