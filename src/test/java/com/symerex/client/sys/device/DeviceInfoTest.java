package com.symerex.client.sys.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.symerex.client.android.AndroidReceiver;
import com.symerex.client.sys.NetworkEntry;
import com.symerex.client.sys.Telemetry;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The device facts and events the sys.device library rests on, read through DeviceInfo. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceInfoTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
    /** What reaches the engine's event sink, one "name[args]" per call, the time argument left out. */
    private final List<String> events = new ArrayList<>();
    private final Telemetry sink = (Telemetry) Proxy.newProxyInstance(Telemetry.class.getClassLoader(),
        new Class<?>[] {Telemetry.class}, (proxy, m, args) -> {
            Object[] a = args == null ? new Object[0] : args;
            if (a.length > 1 && a[a.length - 1] instanceof Long) a = Arrays.copyOf(a, a.length - 1);
            events.add(m.getName() + Arrays.toString(a));
            return m.getReturnType() == boolean.class ? false : null;
        });
    private final DeviceInfo info = new DeviceInfo(app, sink, new Handler(Looper.getMainLooper()),
        () -> events.add("accountMissing"));

    @After
    public void unregister() {
        AndroidReceiver.unregisterAll(app);
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void registeredReceiversReportBatteryStorageCallsAndPush() {
        AndroidReceiver.registerAll(app);
        broadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57).putExtra("status", 2));
        assertEquals(57, info.getBatteryLevel());
        assertEquals(1, info.getChargingState());
        broadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 100).putExtra("status", 5));
        assertEquals(0, info.getChargingState());
        broadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///mnt/sdcard2")));
        broadcast(new Intent(Intent.ACTION_MEDIA_REMOVED, Uri.parse("file:///mnt/sdcard2")));
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(info.isInCall());
        broadcast(new Intent("com.symerex.pushnotification").putExtra("regID", "REG-1"));
        broadcast(new Intent("com.symerex.pushnotification").putExtra("header", "New").putExtra("body", "b"));
        broadcast(new Intent("com.symerex.c2dm.GoogleAccountMissing"));
        assertEquals(Arrays.asList("batteryLevelChanged[57]", "batteryLevelChanged[100]",
            "devicePathAdded[/mnt/sdcard2]", "devicePathRemoved[/mnt/sdcard2]", "phoneCallStateChanged[true]",
            "recordFlags[null, true, true, REG-1]", "recordPair[New, b]", "accountMissing"), events);
    }

    @Test
    public void credentialsAndPathsComeFromTheDevice() {
        shadowOf(tm).setLine1Number("5551234");
        shadowOf(tm).setDeviceId("356938035643809");
        shadowOf(tm).setSubscriberId("");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("5551234", info.getCredential(0, null));
        assertEquals("356938035643809", info.getCredential(3, null));
        assertNull(info.getCredential(4, null));
        assertEquals("a1b2c3", info.getCredential(12, null));
        boolean[] prompted = new boolean[1];
        assertNull(info.getCredential(8, prompted));
        assertTrue(prompted[0]);
        assertEquals("android.settings.WIFI_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());
        assertEquals("/sdcard", info.getPath(10));
        assertEquals(app.getFilesDir().getAbsolutePath(), info.getPath(11));
    }

    @Test
    public void vibrateViewAndPushRegistrationReachTheSystem() throws Exception {
        info.vibrate(300);
        assertEquals(300, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        info.openBrowser("tel:5551234");
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("tel:5551234"), view.getData());
        assertTrue(info.registerPush(true, "push-sender@mail.example"));
        Intent register = null;
        for (int i = 0; i < 200 && (register = shadowOf(app).getNextStartedService()) == null; i++) Thread.sleep(10);
        assertEquals("com.google.android.c2dm.intent.REGISTER", register.getAction());
        assertEquals("com.google.android.gsf", register.getPackage());
        assertEquals("push-sender@mail.example", register.getStringExtra("sender"));
        assertTrue(register.getParcelableExtra("app") instanceof PendingIntent);
    }

    @Test
    public void cellularAndWifiRecordsCarryWhatTheRadiosReport() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_WIFI, true);
        shadowOf(tm).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        shadowOf(tm).setNetworkOperator("310260");
        shadowOf(tm).setNetworkOperatorName("Carrier");
        shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        GsmCellLocation cell = new GsmCellLocation();
        cell.setLacAndCid(17, 4242);
        shadowOf(tm).setCellLocation(cell);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 13, true, NetworkInfo.State.CONNECTED));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));

        NetworkEntry[] nets = info.getNetworks(true);
        NetworkEntry gsm = nets[0];
        assertEquals(0, gsm.radioType);
        assertArrayEquals(new String[] {"310", "260", "Carrier", "4242", "17"},
            new String[] {gsm.mcc, gsm.mnc, gsm.name, gsm.cellId, gsm.lac});
        assertEquals(6, gsm.subtype);
        assertTrue(gsm.connected);
        assertEquals(-1, nets[2].radioType);
        assertEquals(2, info.getNetworks(false)[2].radioType);
    }
}
