package com.pelvatix.viewdini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The web display, opened by Lua, loads a page from a loopback server and shows its progress. */
public class WebDisplayScreenTest extends ScreenTestCase {

    @Test
    public void loadsALoopbackPageWithItsProgressShown() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/page.html", exchange -> {
            byte[] body = "<html><body>Viewdini help</body></html>".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/page.html";
            startApp();
            WebDisplayActivity web = open(WebDisplayActivity.class,
                    "ui.loadshow('web_display', function(ok, el) el.web_display.url = '" + url + "' end)");
            WebView view = (WebView) web.findViewById(R.id.web_display);
            waitFor("the page requested", () -> url.equals(shadowOf(view).getLastLoadedUrl()));
            // Robolectric's WebView fetches nothing: the test fetches the page as the browser would and reports its progress.
            try (java.io.InputStream in = new URL(shadowOf(view).getLastLoadedUrl()).openStream()) {
                assertTrue(new String(in.readAllBytes(), "UTF-8").contains("Viewdini help"));
            }
            WebChromeClient browser = shadowOf(view).getWebChromeClient();
            browser.onProgressChanged(view, 50);
            assertTrue("progress shown while loading", web.progressDialog.isShowing());
            picture(web, "web-display", web.progressDialog);
            browser.onProgressChanged(view, 100);
            assertFalse("progress gone at 100%", web.progressDialog.isShowing());
        } finally {
            server.stop(0);
        }
    }

    /** Back first leaves full-screen web video; the next back leaves the screen and destroys the WebView. */
    @Test
    public void backLeavesFullScreenVideoBeforeTheScreen() {
        startApp();
        WebDisplayActivity web = open(WebDisplayActivity.class, "ui.loadshow('web_display')");
        WebView view = (WebView) web.findViewById(R.id.web_display);
        boolean[] hidden = new boolean[1];
        View fullScreen = new FrameLayout(web);
        shadowOf(view).getWebChromeClient().onShowCustomView(fullScreen, () -> hidden[0] = true);
        assertTrue(fullScreen.isAttachedToWindow());

        web.onBackPressed();
        assertTrue(hidden[0]);
        assertTrue(view.isAttachedToWindow());
        assertFalse(web.isFinishing());
        web.onBackPressed();
        assertTrue(web.isFinishing());
        assertTrue(shadowOf(view).wasDestroyCalled());
    }

    /** Tablets: back closes the playlist, the share panel, the history and the profile share, one per press, then leaves. */
    @Test
    @Config(qualifiers = "sw600dp-w1280dp-h800dp-land")
    public void tabletBackClosesOnePanelPerPress() throws Exception {
        startApp();
        WebDisplayActivity web = open(WebDisplayActivity.class, "ui.loadshow('web_display')");
        int[] panels = {R.id.playlist_landing, R.id.share_overlay, R.id.history_landing, R.id.share_overlay_profile};
        for (int id : panels)
            web.findViewById(id).setVisibility(View.VISIBLE);
        picture(web, "web-display-tablet", null);
        for (int i = 0; i < panels.length; i++) {
            web.onBackPressed();
            for (int j = 0; j < panels.length; j++)
                assertEquals(j <= i ? View.GONE : View.VISIBLE, web.findViewById(panels[j]).getVisibility());
        }
        assertFalse(web.isFinishing());
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }
}
