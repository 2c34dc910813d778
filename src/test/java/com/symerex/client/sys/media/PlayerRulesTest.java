package com.symerex.client.sys.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.symerex.client.sys.MediaPolicy;
import com.symerex.client.sys.ObjectListener;
import com.symerex.client.sys.StoreHandle;
import com.symerex.client.sys.device.DeviceInfo;
import com.symerex.client.sys.input.InputDispatcher;
import com.symerex.client.sys.scheduler.UptimeScheduler;
import com.symerex.client.sys.util.RingLog;
import com.symerex.client.ui.android.AndroidMobiVideoView;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;

/**
 * The rules the media player rests on, through the manager's PlayerSwitcher as sys.media reaches it;
 * Robolectric's MediaPlayer shadow is the device. Events are named as the Lua media table names them
 * (the watcher thread's PLAYING/BUFFERING and the STATUS/PROGRESS traces are left out).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerRulesTest {
    private static final String CLIP = "file:///sdcard/clip.mp4";
    private final List<String> events = new ArrayList<>();
    private ShadowMediaPlayer shadow;
    private StoreHandle player;

    @Before
    public void openPlayer() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(CLIP)), new MediaInfo(10000, 100));
        ShadowMediaPlayer.setCreateListener((mp, s) -> shadow = s);
        Handler main = new Handler(Looper.getMainLooper());
        AndroidMediaPlayerManager manager = new AndroidMediaPlayerManager(new RingLog(false), app, main,
            new AndroidMobiVideoView(app), new DeviceInfo(app, new InputDispatcher(new UptimeScheduler(new RingLog(false), () -> true)), main, () -> { }));
        player = manager.openStore(null, new Recorder(), MediaPolicy.DEFAULT);
    }

    private void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void play(String url) {
        assertTrue(player.play(url, null));
        idle(200);
    }

    @Test
    public void startWaitsForPrepareAndPauseStopCloseReportInOrder() {
        play(CLIP);
        assertEquals(State.STARTED, shadow.getState());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        player.pause();
        assertEquals(State.PAUSED, shadow.getState());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        player.resume();
        assertEquals(State.STARTED, shadow.getState());
        player.stop();
        player.close();
        player.close();
        assertEquals(State.END, shadow.getState());
        assertEquals(List.of("STARTED", "DURATION 10000", "PAUSED", "STOPPED", "CLOSED"), events);
    }

    @Test
    public void seekWhilePausedIsAppliedBeforeTheNextStartAndVolumeFollowsTheCurve() {
        play(CLIP);
        player.pause();
        player.setTime(3000);
        assertTrue(shadow.getCurrentPositionRaw() < 3000);
        player.resume();
        idle(0);
        assertEquals(State.STARTED, shadow.getState());
        assertEquals(3000, shadow.getCurrentPositionRaw());
        player.setVolume(50);
        assertEquals(50, player.getVolume());
        assertEquals(0.4142f, shadow.getLeftVolume(), 0.001f);
        player.close();
    }

    @Test
    public void aMissingFileAndAPlayerErrorCloseWithTheErrorButRtspErrorsDoNot() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, Uri.parse("file:///sdcard/none.mp4")),
            new IOException("no such file"));
        play("file:///sdcard/none.mp4");
        assertEquals(List.of("ERROR", "CLOSED", "ERROR"), events);

        events.clear();
        play(CLIP);
        shadow.invokeErrorListener(300, 7);
        assertEquals(List.of("STARTED", "DURATION 10000", "ERROR rtsp error: 7"), events);
        shadow.invokeErrorListener(1, 0);
        assertEquals(List.of("STARTED", "DURATION 10000", "ERROR rtsp error: 7", "STOPPED", "CLOSED", "ERROR"), events);
    }

    /** Names each event as the Lua media table does (CommandSender's codes). */
    private class Recorder implements ObjectListener {
        private void add(String e) { synchronized (events) { events.add(e); } }
        public void onOpened(StoreHandle h) { add("STARTED"); }
        public void onIndex(StoreHandle h, int v) { }
        public void onRange(StoreHandle h, int w, int ht) { add("SIZE " + w + "x" + ht); }
        public void onKey(StoreHandle h, String text) { add("ERROR"); }
        public void onKeyIndex(StoreHandle h, String text, int code) { add("ERROR " + text + code); }
        public void onCleared(StoreHandle h) { add("STOPPED"); }
        public void onRemoved(StoreHandle h, int v) { }
        public void onRemovedKey(StoreHandle h, String text) { add("ERROR " + text); }
        public void onSynced(StoreHandle h) { add("PAUSED"); }
        public void onResized(StoreHandle h, int ms) { add("DURATION " + ms); }
        public void onRenamed(StoreHandle h, String text) { }
        public void onClosed(StoreHandle h) { }
        public void onFlushed(StoreHandle h) { add("END_OF_MEDIA"); }
        public void onError(StoreHandle h) { add("CLOSED"); }
    }
}
