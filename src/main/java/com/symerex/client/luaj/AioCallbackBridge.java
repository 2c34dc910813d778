/*
 * Clears the owner's pending status under the owner's lock, then runs the owner's invoke outside
 * the lock, so bytes that arrive during that call begin a new delivery.
 */
package com.symerex.client.luaj;

import com.symerex.client.sys.Callback;

public final class AioCallbackBridge implements Callback {

    private final AioCallback owner;

    public AioCallbackBridge(AioCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void invoke(Object[] args) {
        final AioCallback owner = this.owner;
        synchronized (owner) {
            owner.pending = null;
        }
        owner.invoke(args);
    }

}
