/*
 * Wraps MessageSender for pointer deliveries. Under the sender's lock, it clears the pooled table
 * if the delivered first argument is that exact table. It then forwards the input to the sender's
 * invoke outside the lock.
 */
package com.symerex.client.luaj;

import com.symerex.client.sys.Callback;

public final class SenderCallback implements Callback {
    private final MessageSender owner;

    public SenderCallback(MessageSender owner) {
        this.owner = owner;
    }

    @Override
    public final void invoke(Object[] input) {
        // Once the pooled table is delivered, later events start a new one
        synchronized (this.owner) {
            // The check compares references, so a newer pooled table set after this one was queued
            // stays in place.
            if (input != null && input.length > 0 && input[0] == MessageSender.peekCachedMessage(this.owner)) {
                MessageSender.clearCachedMessage(this.owner);
            }
        }
        this.owner.invoke(input);
    }
}
