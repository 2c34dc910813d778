package com.symerex.client.luaj.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.symerex.client.sys.Printer;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * mobidrm's tasks behind the licence plugin stand-in, which refuses: init finds no key, and the
 * licence and content checks report their errors (code -1 with the message, in Lua).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DrmRefusalTest {
    private final BlockingQueue<String> reports = new LinkedBlockingQueue<>();

    /** What the tasks report, one word for each kind, the message for errors. */
    private final Printer lua = new Printer() {
        public void printRaw(byte[] array) { reports.add("new key"); }
        public void printLine(String title) { reports.add(title); }
        public void printRecord(String a, String b, int c, int d, String e, String f, String g, int h, int i, int j, int k, boolean l, boolean m, byte n) { reports.add("licence"); }
        public void printBytes(byte[] array) { reports.add("key"); }
        public void printRow(String a, String b, int c, int d) { reports.add("content"); }
    };

    @Test
    public void theRefusingPluginGivesNoKeyAndNoLicence() throws InterruptedException {
        MobiDrmManager drm = new MobiDrmManager(RuntimeEnvironment.getApplication(), null);
        byte[] header = "licence header".getBytes();

        drm.encodeTo(header, 0, header.length, lua);
        assertEquals("License Parse Error, -1", reports.poll(10, TimeUnit.SECONDS));
        drm.decodeTo(header, 0, header.length, lua);
        assertEquals("content parse error = -1", reports.poll(10, TimeUnit.SECONDS));

        new KeyFetchTask(drm, lua).run();
        assertNull(drm.keyBytes);
        assertTrue(reports.isEmpty());
    }
}
