/*
 * Runnable that tells the activity to retain its state and then starts the intent
 * MobiCsiApplication.toIntent builds from a Lua table. That intent always carries ACTION_VIEW.
 */
package com.symerex.client.app.android;

final class StartIntentTask implements Runnable {
    final LuaActivity activity;
    final MobiCsiApplication app;
    final org.luaj.vm2.o intentTable;

    StartIntentTask(LuaActivity activity, MobiCsiApplication app, org.luaj.vm2.o intentTable) {
        this.activity = activity;
        this.app = app;
        this.intentTable = intentTable;
    }

    @Override
    public final void run() {
        activity.retainState();
        activity.startActivity(MobiCsiApplication.toIntent(intentTable));
    }
}
