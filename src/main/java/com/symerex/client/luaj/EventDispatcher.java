/*
 * Keeps one shared dispatcher, which stays null until setInstance is called; dispatch passes each
 * listener straight to the subclass's handle.
 */
package com.symerex.client.luaj;

public abstract class EventDispatcher {
    private static EventDispatcher instance = null;

    public static void setInstance(EventDispatcher instance) {
        EventDispatcher.instance = instance;
    }

    public static EventDispatcher getInstance() {
        return instance;
    }

    public final void dispatch(SysEventListener listener) {
        handle(listener);
    }

    protected abstract void handle(SysEventListener listener);
}
