package com.symerex.client.image.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Images from a loopback server the test starts: fetched once, then loaded from the file cache. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageLoaderTest {
    private static Bitmap shown(ImageView view) {
        Drawable d = view.getDrawable();
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    @Test
    public void anImageIsFetchedOnceThenComesFromTheFileCache() throws Exception {
        Bitmap red = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        List<String> asked = new ArrayList<>();
        InetAddress loopback = InetAddress.getLoopbackAddress();
        HttpServer server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        server.createContext("/img", x -> {
            asked.add(x.getRequestURI().getPath());
            x.sendResponseHeaders(200, png.size());
            x.getResponseBody().write(png.toByteArray());
            x.close();
        });
        server.start();
        try {
            String url = "http://" + loopback.getHostAddress() + ":" + server.getAddress().getPort()
                    + "/img/<width>x<height>.png";
            Application app = RuntimeEnvironment.getApplication();
            ImageView first = new ImageView(app);
            ImageLoader.getInstance(app).load(url, first, 40, 30);
            for (int i = 0; i < 500 && shown(first) == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(Color.RED, shown(first).getPixel(1, 1));

            ImageView second = new ImageView(app);
            ImageLoader.getInstance(app).load(url, second, 40, 30);
            assertEquals(Color.RED, shown(second).getPixel(3, 2));
            assertEquals(List.of("/img/40x30.png"), asked);
        } finally {
            server.stop(0);
        }
    }
}
