/*
 * Starts the application engine on message 1024 and shuts it down on 1025, and ignores other
 * codes. The initialized flag makes both steps idempotent: a repeated 1024 or a 1025 with nothing
 * started does nothing.
 */
package com.symerex.client.app.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {

    final MobiCsiApplication application;

    MessageHandler(MobiCsiApplication application) {
        this.application = application;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            default: {
                break;
            }
            case 1024: {
                // For code 1024, msg.obj must be an Activity, or the cast throws.
                final Activity activity = (Activity) msg.obj;
                if (!application.initialized) {
                    application.startEngine(activity);
                    // The flag is set only after startEngine returns, so if startEngine throws,
                    // the next 1024 tries again.
                    application.initialized = true;
                }
                break;
            }
            case 1025: {
                if (application.initialized) {
                    application.shutdown();
                    application.initialized = false;
                }
                break;
            }
        }
    }

}
