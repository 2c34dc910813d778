package com.pelvatix.viewdini;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.pelvatix.viewdini.phone.SplashActivityPhone;
import com.symerex.client.luaj.android.AndroidLuaJPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The single-activity player shows splash.png, then runs the same init.lua and main.lua. */
public class PlayerStartTest extends AppTestCase {
    @Test
    public void playerShowsTheSplashThenRunsMainLua() {
        AndroidLuaJPlayer player = Robolectric.buildActivity(AndroidLuaJPlayer.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        View startup = player.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(startup.getWidth(), startup.getHeight(), Bitmap.Config.ARGB_8888);
        startup.draw(new Canvas(frame));
        // splash.png is an orange block in the middle of a black screen
        assertEquals(0xFFFF8F00, frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2));
        assertEquals(0xFF000000, frame.getPixel(2, frame.getHeight() - 2));

        waitFor("main.lua opens the splash screen",
            () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(SplashActivityPhone.class.getName(),
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
