package com.symerex.client.luaj;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelvatix.viewdini.AppTestCase;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

/** A Lua script drives a player through media; Robolectric's MediaPlayer shadow is the device. */
public class MediaLibraryTest extends AppTestCase {
    @Test
    public void luaPlaysPausesSeeksSetsVolumeStopsAndClosesAPlayer() throws Exception {
        String clip = new File(getClass().getResource("clip.mp4").toURI()).toURI().toString();
        // the shadow plays the shipped clip for 2 s, prepared in 100 ms, and knows no other source
        ShadowMediaPlayer.setMediaInfoProvider(source -> source.equals(DataSource.toDataSource(clip)) ? new MediaInfo(2000, 100) : null);
        startApp();
        // STATUS (7), PROGRESS (11), PLAYING (4) and BUFFERING (3) are traces of the watcher and player
        lua("function listen(tag) return function(pl, ev, a)"
            + "   if ev ~= 7 and ev ~= 11 and ev ~= 4 and ev ~= 3 then"
            + "     _G[tag] = (_G[tag] or '') .. ev .. (ev == 13 and '=' .. a or '') .. ' ' end"
            + " end end"
            + " p = media.player(listen('events'))"
            + " played = tostring(media.play(p, '" + clip + "'))");
        // the clip is prepared only now, after media.play has asked for playback, as a device does
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitFor("prepared and started", () -> global("events").equals("1 13=2000 "));
        lua("local ok, err = media.playlist(p, {{url = '" + clip + "', title = 'clip'}}) listed = tostring(ok) .. ' ' .. tostring(err)"
            + " ok, err = media.queuelist(p, {{url = '" + clip + "'}}) queued = tostring(ok) .. ' ' .. tostring(err)"
            + " media.start(p)"
            + " media.pause(p) media.resume(p)"
            + " media.settime(p, 1500)");
        idle(); // the seek completes on the player's looper
        lua("at = media.time(p)"
            + " was = media.volume(p) media.setvolume(p, 50) now = media.volume(p)"
            + " media.stop(p) media.close(p)"
            + " missing = media.player(listen('missingEvents'))"
            + " media.play(missing, 'file:///no/such/clip.mp4')");
        waitFor("the player's close", () -> global("events").equals("1 13=2000 12 2 0 "));
        waitFor("the missing file's error", () -> global("missingEvents").equals("-1 0 -1 "));
        assertEquals("true", global("played"));
        assertEquals("true nil", global("listed"));
        assertEquals("false queuelist failed", global("queued"));
        assertEquals("1500", global("at"));
        assertEquals("100 50", global("was") + " " + global("now"));
    }
}
