package com.pelvatix.viewdini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/**
 * play_video, opened by Lua, plays the video Lua names in its VideoView and reports progress
 * and watched time to Lua. Robolectric's VideoView and MediaPlayer shadows are the device: the test
 * prepares, seeks and completes the video as the device would.
 */
public class PlayVideoScreenTest extends ScreenTestCase {
    private static final String VIDEO = "file:///sdcard/trailer.mp4";

    private static final String PLAY = "reports = ''\n"
            + "ui.loadshow('play_video', function(ok, el)\n"
            + "  el.video_view.onloaded = function(value, name) reports = reports .. name .. '=' .. value .. ';' end\n"
            + "  el.video_view.url = '" + VIDEO + "'\n"
            + "end)";

    private PlayVideoActivity play() {
        startApp();
        PlayVideoActivity player = open(PlayVideoActivity.class, PLAY);
        ShadowVideoView device = shadowOf(player.videoView);
        waitFor("the video playing", () -> VIDEO.equals(device.getVideoURIString()) && player.videoView.isPlaying());
        device.setDuration(120000);
        device.getOnPreparedListener().onPrepared(new MediaPlayer());
        return player;
    }

    @Test
    public void playsReportsProgressAndClosesOnItsButton() throws Exception {
        PlayVideoActivity.lastPosition = -1;
        PlayVideoActivity player = play();
        player.videoView.seekTo(30000);
        waitFor("25% reported", () -> global("reports").contains("percent=25;"));
        picture(player, "play-video", null);

        player.findViewById(R.id.play_video_close_btn).performClick();
        assertTrue(player.isFinishing());
        screen.pause().stop().destroy();
        waitFor("watched time reported", () -> global("reports").endsWith("minutes watched=30;"));
        assertEquals("percent=0;percent=25;paused=;stopped=;minutes watched=30;", global("reports").replaceAll("(percent=25;)+", "percent=25;"));

        // The next video starts at its beginning, not where the closed one stopped.
        PlayVideoActivity next = open(PlayVideoActivity.class, PLAY);
        assertEquals(0, next.videoView.getCurrentPosition());
    }

    /** A quartile passed between two ticks still reports, and each quartile reports only once. */
    @Test
    public void quartilesPassedBetweenTicksReportOnce() {
        PlayVideoActivity player = play();
        player.videoView.seekTo(40000);
        waitFor("25% reported at 33%", () -> global("reports").contains("percent=25;"));
        player.videoView.seekTo(100000);
        waitFor("75% reported", () -> global("reports").contains("percent=75;"));
        long later = System.currentTimeMillis() + 2500;
        waitFor("two more ticks", () -> System.currentTimeMillis() > later);
        assertEquals("percent=0;percent=25;percent=50;percent=75;", global("reports"));
    }

    /** The end of the video reports 100% and its whole length, and closes the player. */
    @Test
    public void completionReportsTheWholeVideo() {
        PlayVideoActivity player = play();
        shadowOf(player.videoView).getOnCompletionListener().onCompletion(new MediaPlayer());
        assertTrue(player.isFinishing());
        waitFor("completion reported", () -> global("reports").endsWith("percent=100;minutes watched=120;"));
    }

    /** A video that can't be played closes the player with a message. */
    @Test
    public void errorClosesWithAMessage() {
        PlayVideoActivity player = play();
        assertTrue(shadowOf(player.videoView).getOnErrorListener().onError(new MediaPlayer(), MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
        assertEquals("Sorry, this video cannot be played.", ShadowToast.getTextOfLatestToast());
        assertTrue(player.isFinishing());
    }
}
