package com.symerex.client.app.android;

import com.symerex.client.sys.scheduler.UptimeScheduler;

/**
 * The event goes out before the script runs, so the handler sees it first.
 */
final class ConnectTask implements Runnable {

    final MobiCsiApplication app;
    final UptimeScheduler connection;
    final String target;

    ConnectTask(MobiCsiApplication app, UptimeScheduler connection,
                String target) {
        this.app = app;
        this.connection = connection;
        this.target = target;
    }

    @Override
    public final void run() {
        // send event 33 to the engine's handler, if there is one
        if (app.engine.events != null)
            app.engine.events.recordNamed(33, null,
                    app.engine.scheduler.countRunning());
        // then hand over to the application
        app.runScript(connection, target);
    }

}
