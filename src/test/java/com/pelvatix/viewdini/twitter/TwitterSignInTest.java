package com.pelvatix.viewdini.twitter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The sign-in's token steps (RequestTokenTask, then AccessTokenTask once the page comes back to
 * the app's callback address) against a loopback stand-in for Twitter's OAuth service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TwitterSignInTest {
    private HttpServer twitter;
    private final BlockingQueue<String> results = new LinkedBlockingQueue<>();
    private TwitterManager manager;

    /** Twitter's token endpoints: a request token for the app, an access pair for an approved one. */
    @Before
    public void startTwitter() throws IOException {
        twitter = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        twitter.createContext("/oauth/request_token", exchange -> reply(exchange,
                header(exchange).contains("oauth_consumer_key=\"key\"") && header(exchange).contains("oauth_callback=\"viewdini"),
                "oauth_token=req-token&oauth_token_secret=req-secret&oauth_callback_confirmed=true"));
        twitter.createContext("/oauth/access_token", exchange -> reply(exchange,
                header(exchange).contains("oauth_token=\"req-token\"") && header(exchange).contains("oauth_verifier=\"verifier\""),
                "oauth_token=acc-token&oauth_token_secret=acc-secret"));
        twitter.start();
        System.setProperty("viewdini.twitter.api", "http://127.0.0.1:" + twitter.getAddress().getPort());
    }

    @After
    public void stopTwitter() {
        System.clearProperty("viewdini.twitter.api");
        twitter.stop(0);
    }

    private static String header(HttpExchange exchange) {
        return String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
    }

    private static void reply(HttpExchange exchange, boolean granted, String body) throws IOException {
        byte[] bytes = (granted ? body : "refused").getBytes();
        exchange.sendResponseHeaders(granted ? 200 : 401, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Starts the sign-in and waits for the sign-in page that carries the request token, loaded on the main looper. */
    private String signInPage() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager = new TwitterManager();
        manager.setContext(activity);
        manager.setCallback(new TwitterCallback() {
            public void onSuccess(Bundle bundle) {
                results.add(bundle.getString("access_token") + " " + bundle.getString("access_secret"));
            }

            public void onError(String s) {
                results.add("error " + s);
            }
        });
        manager.authenticate("key", "secret");
        for (int i = 0; i < 100 && shadowOf(manager.webView).getLastLoadedUrl() == null && results.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(manager.webView).getLastLoadedUrl();
    }

    /** The page comes back to the app's callback address, as Twitter sends it after the user's answer. */
    private String comeBack(String callbackUrl) throws InterruptedException {
        assertTrue(shadowOf(manager.webView).getWebViewClient().shouldOverrideUrlLoading(manager.webView, callbackUrl));
        String result = results.poll(10, TimeUnit.SECONDS);
        // The dismissal is posted just after the outcome is reported.
        for (int i = 0; i < 100 && manager.authDialog.isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result;
    }

    @Test
    public void signInGetsTheRequestTokenThenTheAccessPair() throws InterruptedException {
        assertEquals(System.getProperty("viewdini.twitter.api") + "/oauth/authorize?force_login=true&oauth_token=req-token", signInPage());
        assertTrue(manager.authDialog.isShowing());

        assertEquals("acc-token acc-secret", comeBack("viewdini://twitter-callback?oauth_token=req-token&oauth_verifier=verifier"));
        assertFalse(manager.authDialog.isShowing());
    }

    @Test
    public void aRefusedOrDeniedSignInReportsTheError() throws InterruptedException {
        signInPage();
        assertTrue(comeBack("viewdini://twitter-callback?oauth_token=req-token&oauth_verifier=forged").startsWith("error Authorization failed"));
        assertFalse(manager.authDialog.isShowing());

        signInPage();
        assertEquals("error Access Denied", comeBack("viewdini://twitter-callback?denied=req-token"));
        assertFalse(manager.authDialog.isShowing());
    }
}
