package com.symerex.client.sys.providers;

import com.symerex.client.sys.Callback;

/**
 * Timer callback that ends its location job.
 */
final class StopCallback implements Callback {

	final LocationThread thread;
	final GpsLocationSource source;

	StopCallback(LocationThread thread, GpsLocationSource source) {
		this.thread = thread;
		this.source = source;
	}

	@Override
	public final void invoke(Object[] result) {
        // isDone does nothing after the first call, so an early stop causes no harm here.
        thread.isDone();
    }
}
