package com.symerex.client.sys.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.symerex.client.sys.LocationJob;
import com.symerex.client.sys.LocationFixListener;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** schedule.gps's source: which provider answers, from the last fix or from location updates. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GpsLocationSourceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    private final BlockingQueue<String> results = new LinkedBlockingQueue<>();
    private final LocationFixListener listener = new LocationFixListener() {
        @Override public void onFix(double lat, double lon, double acc, long t) {
            results.add("fix " + lat + " " + lon + " " + acc + " " + t);
        }
        @Override public void onStatus(String status, int code) {
            results.add(code + " " + status);
        }
    };

    private static Location location(String provider, double lat, double lon) {
        Location l = new Location(provider);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setAccuracy(12);
        l.setTime(1234);
        return l;
    }

    @Test
    public void oneShotRequestAnswersFromTheLastFixOrReportsNoService() {
        GpsLocationSource source = new GpsLocationSource(app, null, null);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        source.requestFix(listener, 0, 0, 1);
        assertEquals("1 No location service active", results.poll());

        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location("gps", 48.5, 2.25));
        source.requestFix(listener, 0, 0, 1);
        assertEquals("fix 48.5 2.25 12.0 1234", results.poll());
    }

    @Test
    public void trackingDeliversEachUpdateUntilCancelled() throws Exception {
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        LocationJob job = new GpsLocationSource(app, null, null).requestFix(listener, 0, 0, 0);
        for (int i = 0; i < 200 && shadowOf(lm).getLocationUpdateListeners().isEmpty(); i++) Thread.sleep(10);
        shadowOf(lm).simulateLocation(location("network", 40.75, -73.5));
        assertEquals("fix 40.75 -73.5 12.0 1234", results.poll(5, TimeUnit.SECONDS));
        assertTrue(job.isDone());
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
    }
}
