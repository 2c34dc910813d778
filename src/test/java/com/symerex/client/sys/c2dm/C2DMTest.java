package com.symerex.client.sys.c2dm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.symerex.client.sys.device.C2DMReceiver;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The C2DM client: the service's intents (sent here by hand, as the service would) reaching the
 * manifest's receiver and the C2DMReceiver service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class C2DMTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Broadcasts a C2DM intent and runs what the receiver hands to the service. */
    private void deliver(Intent intent) {
        app.sendBroadcast(intent.addCategory(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(C2DMReceiver.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(C2DMReceiver.class, started).create().get().onHandleIntent(started);
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("com.SymeRex.MobiTVC2DMClient", 0);
    }

    private Intent lastBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        return sent.get(sent.size() - 1);
    }

    @Test
    public void registrationIsStoredAndReportedThenCleared() {
        deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "REG-1"));
        assertEquals("REG-1", prefs().getString("dm_registration", null));
        assertEquals("REG-1", lastBroadcast().getStringExtra("regID"));

        deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("unregistered", "x"));
        assertNull(prefs().getString("dm_registration", null));
        assertTrue(lastBroadcast().getBooleanExtra("unreg", false));
    }

    @Test
    public void unavailableServiceRetriesWithDoublingBackoff() {
        deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("error", "SERVICE_NOT_AVAILABLE"));
        deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("error", "SERVICE_NOT_AVAILABLE"));
        assertEquals(120000, prefs().getLong("backoff", 0));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        Intent retry = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals("com.google.android.c2dm.intent.RETRY", retry.getAction());

        deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("error", "ACCOUNT_MISSING"));
        assertEquals("com.symerex.c2dm.GoogleAccountMissing", lastBroadcast().getAction());
    }

    @Test
    public void pushedMessageBecomesANotificationThatLaunchesWithItsBody() {
        deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("header", "New")
            .putExtra("body", "print('hi')"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(1);
        assertNotNull(n);
        Intent launch = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals("com.symerex.client.action.PUSH_LAUNCH", launch.getAction());
        assertEquals("print('hi')", launch.getStringExtra("body"));
        assertEquals("New", launch.getStringExtra("header"));
    }
}
