package com.symerex.client.sys.providers;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Forwards framework callbacks to the location thread's handler: what 1 carries a Location, 2
 * means available, 3 carries error text.
 */
public final class LocationUpdateListener implements LocationListener {

	final GpsLocationSource source;
	private Handler handler;
	
	public LocationUpdateListener(GpsLocationSource source, Handler handler) {
		this.source = source;
		this.handler = handler;
	}

	
	@Override
	public final void onLocationChanged(Location location) {
		// Null locations are dropped, so the handler never stores one.
		if (location!=null)
		{
			handler.sendMessage(Message.obtain(handler, 1, location));		
		}
	}


	@Override
	public final void onProviderDisabled(String provider) {
		source.logger.log(provider + " disabled");
	}


	@Override
	public final void onProviderEnabled(String provider) {
		source.logger.log(provider + " enabled");
	}


	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras) {
		// Status values other than these three send no message.
		switch (status) {
		case LocationProvider.AVAILABLE:
			handler.sendMessage(Message.obtain(handler, 2));
			break;
		case LocationProvider.TEMPORARILY_UNAVAILABLE:
			handler.sendMessage(Message.obtain(handler, 3, "Temporarily unavailable"));
			break;
		case LocationProvider.OUT_OF_SERVICE:
			handler.sendMessage(Message.obtain(handler, 3, "Out of Service"));
			break;
		}
	}
}
