/*
 * Scheduled task that passes the success result object to the callback that AuthorizeFunction
 * stored in the handler.
 */
package com.symerex.lib.facebook;

import com.symerex.client.sys.Callback;

import org.luaj.vm2.o;

final class AuthorizeSuccessTask
        implements Callback {

    final AuthorizeSuccessHandler handler;

    AuthorizeSuccessTask(AuthorizeSuccessHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void invoke(Object[] args) {
        // args[0] is the result object built in AuthorizeSuccessHandler.onSuccess.
        handler.callback.a((o)args[0]);
    }
}
