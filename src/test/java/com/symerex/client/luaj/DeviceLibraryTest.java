package com.symerex.client.luaj;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.telephony.gsm.GsmCellLocation;

import com.pelvatix.viewdini.AppTestCase;
import com.symerex.client.sys.providers.CalendarProviderTest.PhoneCalendar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The device library, schedule.gps and schedule.calendar, called from Lua in the running app. */
public class DeviceLibraryTest extends AppTestCase {
    private final Application application = RuntimeEnvironment.getApplication();
    private final TelephonyManager tm = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);

    private void setUpRadios() {
        shadowOf(tm).setLine1Number("5551234");
        shadowOf(tm).setDeviceId("356938035643809");
        Settings.Secure.putString(application.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        shadowOf(application.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        shadowOf(application.getPackageManager()).setSystemFeature(PackageManager.FEATURE_WIFI, true);
        shadowOf(tm).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        shadowOf(tm).setNetworkOperator("310260");
        shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        GsmCellLocation cell = new GsmCellLocation();
        cell.setLacAndCid(17, 4242);
        shadowOf(tm).setCellLocation(cell);
        ConnectivityManager cm = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 13, true, NetworkInfo.State.CONNECTED));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
    }

    @Test
    public void luaReadsTheDeviceAndDrivesItsServices() {
        setUpRadios();
        LocationManager lm = (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Robolectric.setupContentProvider(PhoneCalendar.class, "com.android.calendar");
        shadowOf(application.getPackageManager()).setSystemFeature("com.vzw.hardware.ehrpd", true);
        startApp();
        lua("app, hardware = device.app, device.hardware"
            + " caps = tostring(device.caps().ehrpd) .. ' ' .. tostring(device.caps().lte)"
            + " size = device.screen[1].width .. 'x' .. device.screen[1].height"
            + " local c = device.credentials"
            + " ids = c.mdn .. ' ' .. c.imei .. ' ' .. c.android_id"
            + " paths = device.paths.sd .. ' ' .. device.paths.internal"
            + " memory = tostring(device.availmem() > 0 and device.totalmem() >= device.availmem())"
            + " local level, charging = device.battery()"
            + " unknownBattery = tostring(level) .. ' ' .. tostring(charging)"
            + " event.sethandler(function(e) if e.code == event.BATTERY then batteryEvent = e.level end end)"
            + " local net = device.network()"
            + " gsm = net.gsm.level .. ' ' .. net.gsm.mcc .. ' ' .. net.gsm.cellid .. ' ' .. tostring(net.gsm.active)"
            + " wifi = tostring(net.wifi) .. ' ' .. tostring(device.network(device.NETWORK_ALL).wifi.active)"
            + " noSignal = device.signallevel()"
            + " device.vibrate(300)"
            + " device.browser('http://example.org/trailer')"
            + " device.browser('tel:5551234')"
            + " device.upgrade(true, nil, 'http://example.org/update.apk')");
        assertEquals("com.pelvatix.viewdini", global("app"));
        assertEquals("robolectric", global("hardware"));
        assertEquals("true false", global("caps")); // an eHRPD radio is not an LTE one
        DisplayMetrics dm = application.getResources().getDisplayMetrics();
        assertEquals(dm.widthPixels + "x" + dm.heightPixels, global("size"));
        assertEquals("5551234 356938035643809 a1b2c3", global("ids"));
        assertEquals("/sdcard " + application.getFilesDir().getAbsolutePath(), global("paths"));
        assertEquals("true", global("memory"));
        assertEquals("nil nil", global("unknownBattery"));
        assertEquals("LTE 310 4242 true", global("gsm"));
        assertEquals("nil false", global("wifi"));
        assertEquals("-1", global("noSignal"));
        assertEquals(300, shadowOf((Vibrator) application.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        List<String> viewed = new ArrayList<>(); // newest first
        for (Intent i; (i = shadowOf(application).getNextStartedActivity()) != null; ) {
            if (Arrays.asList(Intent.ACTION_VIEW, "com.sprint.action.UPGRADE_CHECK").contains(i.getAction())) viewed.add(i.getDataString());
        }
        assertEquals(Arrays.asList("http://example.org/update.apk", "tel:5551234", "http://example.org/trailer"), viewed);

        application.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57).putExtra("status", 2));
        shadowOf(Looper.getMainLooper()).idle();
        // The old onSignalStrengthChanged(int) that signallevel listens to is never called by
        // Robolectric: hand the listener it registered (and then dropped) a strength, as the radio would.
        shadowOf(tm).getListener().onSignalStrengthChanged(17);
        lua("local level, charging = device.battery()"
            + " battery = level .. ' ' .. tostring(charging)"
            + " signal = device.signallevel()"
            + " gpsJob = schedule.gps(function(ok, fix) if ok then"
            + "   gpsFix = fix.lat .. ' ' .. fix.long .. ' ' .. fix.accuracy schedule.cancel(gpsJob) end end, 0, 0, 0)"
            + " schedule.calendar('Premiere', 'Season two', 1000, 2000, 'DAILY', 20301231)"
            + " local t = schedule.tasks().calendar[1]"
            + " calendarEvent = t.body .. ' ' .. t.start .. ' ' .. t.end_time .. ' ' .. t.rep_interval .. ' ' .. t.rep_until");
        waitFor("the BATTERY event", () -> global("batteryEvent").equals("57"));
        assertEquals("57 true", global("battery"));
        assertEquals("82", global("signal"));
        assertEquals("Season two 1000 2000 DAILY 20301231", global("calendarEvent"));

        waitFor("the location listener", () -> !shadowOf(lm).getLocationUpdateListeners().isEmpty());
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(40.75);
        location.setLongitude(-73.5);
        location.setAccuracy(12);
        shadowOf(lm).simulateLocation(location);
        waitFor("the gps fix", () -> global("gpsFix").equals("40.75 -73.5 12"));
        waitFor("the cancelled gps job", () -> shadowOf(lm).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void aCredentialIsLookedUpUntilTheDeviceHasItThenKept() {
        startApp();
        lua("missing = tostring(device.credentials.imsi)");
        shadowOf(tm).setSubscriberId("310260000000001");
        lua("found = device.credentials.imsi");
        shadowOf(tm).setSubscriberId("310260000000002");
        lua("kept = device.credentials.imsi");
        assertEquals("nil", global("missing"));
        assertEquals("310260000000001", global("found"));
        assertEquals("310260000000001", global("kept"));
    }
}
