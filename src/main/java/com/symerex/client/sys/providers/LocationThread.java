package com.symerex.client.sys.providers;

import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.symerex.client.sys.Callback;
import com.symerex.client.sys.LocationJob;
import com.symerex.client.sys.LocationFixListener;
import com.symerex.client.sys.RunStatus;

/**
 * One location request. Its looper thread receives updates, and an optional timer delivers results
 * count times.
 */
public final class LocationThread extends Thread implements Callback, LocationJob {

    final GpsLocationSource source;

    private LocationFixListener callback;

    private int fixType = 0;
    
    private LocationUpdateListener listener;
    
    private int intervalMs = 0;
    
    private int countdown = 0;

    boolean stopped = false;

    Location lastLocation = null;

    String lastError = null;

    RunStatus timer = null;

	private Handler handler = null;

	public LocationThread(GpsLocationSource source, LocationFixListener callback,
			int fixType, int interval, int count) {
		// The counter is incremented first, so the first thread is named "GpsTaskThread-1".
		super("GpsTaskThread-"+(++source.threadCount));
		this.source = source;
		this.callback = callback;
		this.countdown = count;
		this.fixType = fixType;
		this.intervalMs = interval;
		// The network provider is preferred, with GPS as the fallback. This also overwrites
		// providerName on the shared source.
		source.providerName = LocationManager.NETWORK_PROVIDER;
		if (!source.locationManager.isProviderEnabled(source.providerName)) {
			source.providerName = LocationManager.GPS_PROVIDER;
			if (!source.locationManager.isProviderEnabled(source.providerName)) {
                callback.onStatus("No location service active", 1);
                if (timer != null)
                    timer.isDone();
                return;
			}
		}
		// A one-shot request with no type or interval is answered from the last known location. No
		// thread or timer is started.
		if (fixType == 0 && interval == 0 && count == 1) {
			lastLocation = source.locationManager.getLastKnownLocation(source.providerName);
			if (lastLocation != null) {
				callback.onFix(lastLocation
						.getLatitude(), lastLocation
						.getLongitude(), lastLocation
						.getAccuracy(), lastLocation
						.getTime());
				return;
			}
		}
		// The thread is started before the timer, so run() registers the listener.
		start();
		if (interval != 0 || (interval == 0 && count == 1)) {
			if (fixType == 0 && interval == 0) {
				// The default for one-shot is 60*1000 = 60000 ms for both timer values.
				this.intervalMs = 60*1000;
				this.fixType = 60*1000;
			}
			timer = source.taskFactory.startCallTimed(this, null, this.fixType,
					this.intervalMs, count);

			source.taskFactory.startThread(new StopCallback(this, source), this);
		}
	}
    /**
     * Reports the stored fix or error, then clears it so each is reported only once. With neither
     * stored, it reports "Location unavailable" with status 2.
     */
    public final void deliverResult() {
        synchronized (this) {
            if (lastLocation != null) {
                callback.onFix(lastLocation
                        .getLatitude(), lastLocation
                        .getLongitude(), lastLocation
                        .getAccuracy(), lastLocation
                        .getTime());
                lastLocation = null;
            } else {
                callback.onStatus("Error - " + (lastError != null ? lastError : "Location unavailable"), 2);
                lastError = null;
            }
        }
    }

	/* (non-Javadoc)
	 * @see com.symerex.client.sys.Callback#invoke(java.lang.Object[])
	 */
	@Override
	public final void invoke(Object[] result) {
        deliverResult();
        // A start count of 3 stops after the third delivery. A count of 0 or below keeps running,
        // and it is reset at MIN_VALUE so it never wraps.
        countdown--;
        if (countdown == 0)
            isDone();
        if (countdown == Integer.MIN_VALUE)
            countdown = 0;
	}


    @Override
    public final void run() {
        // A Looper is prepared here so listener callbacks and handler messages run on this thread.
        Looper.prepare();
        handler = new LocationHandler(this, Looper.myLooper());
        listener = new LocationUpdateListener(source, handler);
        // minDistance 0 means updates come by time only.
        source.locationManager.requestLocationUpdates(source.providerName, intervalMs, 0, listener);
        Looper.loop();
    }

    @Override
    public final boolean isDone() {
        // Only the first call does any work. Later calls just return true.
        if (!stopped) {
            countdown = 0;
            stopped = true;
            if (timer != null)
                timer.isDone();
            if (listener != null)
            	source.locationManager.removeUpdates(listener);
            try {
                // Quitting the looper ends loop(), so run() returns and the thread exits.
                if (handler != null) handler.getLooper().quit();
            } catch (Exception e) {}
            handler = null;
        }
        return true;
    }

    @Override
    public final boolean isFailed() {
        // True once countdown is 0, which includes every job ended by isDone.
        return countdown == 0;
    }

}
