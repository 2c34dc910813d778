/*
 * Splash activity that hands itself to the application's handler as message 1024 on creation, and
 * listens for the exit broadcast only while resumed.
 */
package com.symerex.client.app.android;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;

/**
 * Activity displayed while the Mobi runtime is loaded.
 */
public abstract class SplashScreenActivity extends Activity {
    /**
     * Registered in onResume and unregistered in onPause, so each registration is paired with a
     * removal.
     */
    private BroadcastReceiver exitReceiver = new SplashExitReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobiCsiApplication app = (MobiCsiApplication) getApplication();
        // dispatchMessage handles the message synchronously on this thread instead of queuing it,
        // so it is processed before onCreate returns. Application.onCreate has already created the
        // handler by then.
        app.handler.dispatchMessage(
                app.handler.obtainMessage(1024, this));
    }

    @Override
    protected void onResume() {
        registerReceiver(exitReceiver, new IntentFilter("com.symerex.app.exit"));
        super.onResume();
    }

    @Override
    protected void onPause() {
        unregisterReceiver(exitReceiver);
        super.onPause();
    }
}
