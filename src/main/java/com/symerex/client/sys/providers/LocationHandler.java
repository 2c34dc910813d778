package com.symerex.client.sys.providers;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs on the location thread's looper and stores what LocationUpdateListener sends.
 */
final class LocationHandler extends Handler {

	final LocationThread thread;

	LocationHandler(LocationThread thread, Looper looper) {
		super(looper);
		this.thread = thread;
	}

    @Override
    public final void handleMessage(Message msg) {
        // Messages that arrive after the job has stopped are ignored.
        if (!thread.stopped)
        {
            // what 2 and unknown codes store nothing but still reach delivery below.
            switch (msg.what) {
		            case 1:
		                synchronized (this) {
		                    thread.lastLocation = (Location) msg.obj;
		                }
		                break;
		            case 3:
		                synchronized (this) {
		                    thread.lastError = (String) msg.obj;
		                }
		                break;
            }
            // Without a timer, every message is delivered at once instead of on the timer's
            // schedule.
            if (thread.timer == null) {
                thread.deliverResult();
            }
        }
    }
}
