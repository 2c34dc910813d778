package com.pelvatix.viewdini;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/**
 * Lua sets an image view's url to an image on a loopback server; ImageLoader fetches it once,
 * and a second view with the same url, on another screen, is filled from the file cache (a button:
 * ImageWorker puts the image in its background).
 */
public class ImageLoadingTest extends AppTestCase {
    private static int shownColor(View view) {
        Drawable d = view instanceof ImageView ? ((ImageView) view).getDrawable() : view.getBackground();
        Bitmap shown = d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
        return shown != null ? shown.getPixel(1, 1) : 0;
    }

    @Test
    public void aUrlSetFromLuaIsFetchedOnceThenComesFromTheCache() throws Exception {
        Bitmap green = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        green.compress(Bitmap.CompressFormat.PNG, 100, png);
        AtomicInteger asked = new AtomicInteger();
        InetAddress loopback = InetAddress.getLoopbackAddress();
        HttpServer server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        server.createContext("/poster.png", x -> {
            asked.incrementAndGet();
            x.sendResponseHeaders(200, png.size());
            x.getResponseBody().write(png.toByteArray());
            x.close();
        });
        server.start();
        try {
            startApp();
            startedActivity(com.pelvatix.viewdini.phone.SplashActivityPhone.class);
            startedActivity(com.pelvatix.viewdini.phone.MainActivityPhone.class);
            lua("poster = 'http://" + loopback.getHostAddress() + ":" + server.getAddress().getPort() + "/poster.png'"
                + " ui.loadshow('settings_activity', function(created, screen)"
                + "   screen.settings_back_button.url = poster end)");
            SettingsActivity settings = startedActivity(SettingsActivity.class);
            View first = settings.findViewById(R.id.settings_back_button);
            waitFor("the fetched image", () -> shownColor(first) == Color.GREEN);
            assertEquals(1, asked.get());

            lua("ui.loadshow('app_upgrade_alert', function(created, screen)"
                + "   screen.app_upgrade_btn_cancel.url = poster end)");
            View second = startedActivity(AppUpgradeActivity.class).findViewById(R.id.app_upgrade_btn_cancel);
            waitFor("the cached image", () -> shownColor(second) == Color.GREEN);
            assertEquals(1, asked.get());
        } finally {
            server.stop(0);
        }
    }
}
