/*
 * Finishes its splash activity when it receives an intent whose action is com.symerex.app.exit and
 * ignores every other action. A null action is ignored too, because equals is called on the
 * literal.
 */
package com.symerex.client.app.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SplashExitReceiver extends BroadcastReceiver {

    final SplashScreenActivity activity;

    SplashExitReceiver(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if ("com.symerex.app.exit".equals(action)) {
            activity.finish();
        }
    }

}
