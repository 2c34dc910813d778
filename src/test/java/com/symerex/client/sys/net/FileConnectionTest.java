package com.symerex.client.sys.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.symerex.client.sys.ByteSink;
import com.symerex.client.sys.ByteSlice;

import java.io.File;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Files and directories through the app's connector (FileConnection over FileStorage). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileConnectionTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private final ApacheHttpConnection net = new ApacheHttpConnection(RuntimeEnvironment.getApplication(),
            CallbackLog.SCHEDULER, new Handler(Looper.getMainLooper()));
    private final CallbackLog log = new CallbackLog();

    @After
    public void stopNetworkThread() {
        net.invoke(new Object[0]);
    }

    @Test
    public void fileWritesSeeksAppendsSizesAndReadsInPartsAndAMissingFileErrors() throws Exception {
        String path = new File(dir.getRoot(), "a.txt").getPath();
        ByteSink w = net.connect(path, FileConnection.CREATE, log.callbacks);
        assertEquals("onOpen", log.next());
        w.writeSlice(new ByteSlice("hello world".getBytes()), 0);
        assertEquals("onPause", log.next());
        w.seekTo(-5, 17);
        assertEquals("onTime 6", log.next());
        w.requestSize();
        assertEquals("onTimeout 11", log.next());
        w.close();
        assertEquals("onClose", log.next());

        ByteSink a = net.connect(path, FileConnection.APPEND, log.callbacks);
        a.writeSlice(new ByteSlice("!".getBytes()), 0);
        a.requestSize();
        assertEquals("onOpen|onPause|onTimeout 12", log.until("onTimeout"));
        a.close();
        assertEquals("onClose", log.next());

        ByteSink r = net.connect(path, FileConnection.READ, log.callbacks);
        r.read(5);
        r.read(100);
        r.read(3);
        String reads = log.until("onReady") + "|" + log.until("onReady") + "|" + log.until("onReady");
        assertEquals("onOpen|onBytes hello|onReady|onBytes  world!|onReady|onReady", reads);
        r.close();
        assertEquals("onClose", log.next());

        ByteSink rw = net.connect(path, FileConnection.READ_WRITE, log.callbacks);
        rw.writeSlice(new ByteSlice("J".getBytes()), 0);
        rw.requestSize();
        assertEquals("onOpen|onPause|onTimeout 12", log.until("onTimeout"));
        rw.close();
        assertEquals("onClose", log.next());
        assertEquals("Jello world!", new String(java.nio.file.Files.readAllBytes(new File(path).toPath())));

        net.connect(new File(dir.getRoot(), "none").getPath(), FileConnection.READ, log.callbacks);
        assertEquals("onStatusText -1 file does not exist", log.next());
    }

    @Test
    public void directoriesAreMadeListedAndRemoved() throws Exception {
        File sub = new File(dir.getRoot(), "sub");
        File file = dir.newFile("f.txt");
        net.makeDir(sub.getPath(), log.callbacks);
        assertEquals("onDone", log.next());
        assertTrue("mkdir", sub.isDirectory());

        net.connectNamed(dir.getRoot().getPath(), log.callbacks, false);
        String listed = log.until("onReady");
        assertTrue(listed, listed.equals("onText sub|onError f.txt|onReady") || listed.equals("onError f.txt|onText sub|onReady"));
        ByteSink details = net.connectNamed(dir.getRoot().getPath(), log.callbacks, true);
        String table = log.next();
        assertTrue(table, table.startsWith("onTable [[") && table.contains("[sub, ") && table.contains("[f.txt, 0, file, "));
        details.close();
        assertEquals("onClose", log.next());

        net.remove(file.getPath(), log.callbacks);
        assertEquals("onResume", log.next());
        net.removeDir(sub.getPath(), log.callbacks);
        assertEquals("onResume", log.next());
        assertFalse("removed", file.exists() || sub.exists());
        net.remove(file.getPath(), log.callbacks);
        String gone = log.next();
        assertTrue(gone, gone.startsWith("onStatusText -1 "));
    }
}
