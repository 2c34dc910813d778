/*
 * Scheduled task that unpacks the three values built by DialogResultHandler and calls the optional
 * callback with them in order.
 */
package com.symerex.lib.facebook;

import com.symerex.client.sys.Callback;

import org.luaj.vm2.s;

final class DialogTask
        implements Callback {

    final DialogResultHandler handler;

    DialogTask(DialogResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void invoke(Object[] args) {
        // The cast works because DialogResultHandler schedules an s[] rather than a plain
        // Object[].
        s[] values = (s[])args;
        // the callback is optional
        if (handler.callback != null)
            handler.callback.a(values[0], values[1], values[2]);
    }
}
