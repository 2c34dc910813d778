package com.symerex.client.sys.providers;

import android.content.Context;
import android.location.LocationManager;
import android.location.LocationProvider;

import com.symerex.client.sys.LocationJob;
import com.symerex.client.sys.LocationFixListener;
import com.symerex.client.sys.LocationSource;
import com.symerex.client.sys.Logger;
import com.symerex.client.sys.scheduler.UptimeScheduler;

import java.util.List;

/** GPS location source
 */
public final class GpsLocationSource implements LocationSource {

	private final Context context;
	final UptimeScheduler taskFactory;
	String providerName = "network";
	final LocationManager locationManager;
	final Logger logger;
	/**
	 * Shared counter used only to number location thread names.
	 */
	static int threadCount = 0;

	public GpsLocationSource(Context context2, UptimeScheduler taskFactory, Logger logger) {
		this.context = context2;
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		this.logger = logger;
		this.taskFactory = taskFactory;
	}

	@Override
	public final boolean[] getEnabledFlags() {
		// Index 1 is satellite, 2 is cell and 3 is network. Index 0 is never set. A flag is true
		// if any enabled provider needs that resource.
		boolean[] f = new boolean[]{false,false,false,false};
		
		List<String> providers = locationManager.getAllProviders();
		for (String provider : providers) {
			LocationProvider lp = locationManager.getProvider(provider);
			boolean enabled = locationManager.isProviderEnabled(provider);
			if (enabled) {
				boolean needs=lp.requiresCell();
				if (needs) f[2]=true;
				needs=lp.requiresNetwork();
				if (needs) f[3]=true;
				needs=lp.requiresSatellite();
				if (needs) f[1]=true;
			}
		}
		return f;
	}

	@Override
    public final LocationJob requestFix(LocationFixListener callback, int fixType, int interval, int count) {
        return new LocationThread(this, callback, fixType, interval, count);
    }
}
