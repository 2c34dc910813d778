/*
 * Receiver bound to a single LuaActivity, matching the exit action that
 * MobiCsiApplication.shutdown sends.
 */
package com.symerex.client.app.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Finishes the LuaActivity when the application-wide exit broadcast arrives.
 */
final class ExitReceiver extends BroadcastReceiver {

    final LuaActivity activity;

    ExitReceiver(LuaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        // equals is called on the constant, so a null action does not throw, and any other action
        // is ignored.
        if ("com.symerex.app.exit".equals(action))
            activity.finish();
    }
}
