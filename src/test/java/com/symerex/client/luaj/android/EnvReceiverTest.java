package com.symerex.client.luaj.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The manifest's EnvReceiver stores env.lua on .env.write and returns it on .env.read. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EnvReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private String[] send(Intent intent) {
        String[] result = new String[2];
        app.sendOrderedBroadcast(intent, null, new BroadcastReceiver() {
            @Override public void onReceive(Context c, Intent i) {
                result[0] = String.valueOf(getResultCode());
                result[1] = getResultData();
            }
        }, null, 0, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    @Test
    public void writeStoresEnvLuaAndReadReturnsIt() {
        send(new Intent("com.pelvatix.viewdini.env.write").putExtra("com.symerex.command.lua", "server = 'qa'"));
        String[] read = send(new Intent("com.pelvatix.viewdini.env.read"));
        assertEquals(String.valueOf(Activity.RESULT_OK), read[0]);
        assertEquals("server = 'qa'", read[1]);

        send(new Intent("com.pelvatix.viewdini.env.write").putExtra("com.symerex.command.lua", ""));
        assertNull(send(new Intent("com.pelvatix.viewdini.env.read"))[1]);
    }
}
