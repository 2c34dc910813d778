package com.pelvatix.viewdini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.pelvatix.viewdini.twitter.TwitterTokenStore;
import com.symerex.lib.omniture.android.OmnitureRecorder;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The facebook, twitterclient and omniture modules, required by a Lua script in the running app. */
public class SocialModulesTest extends AppTestCase {
    private HttpServer twitter;
    private final List<String> statuses = new CopyOnWriteArrayList<>();

    /** Twitter's token endpoints on the loopback address: a request token, then the access pair. */
    @Before
    public void startTwitter() throws IOException {
        twitter = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        twitter.createContext("/oauth/request_token", exchange -> reply(exchange,
                "oauth_token=req-token&oauth_token_secret=req-secret&oauth_callback_confirmed=true"));
        twitter.createContext("/oauth/access_token", exchange -> reply(exchange,
                "oauth_token=acc-token&oauth_token_secret=acc-secret"));
        twitter.createContext("/1.1/statuses/update.json", exchange -> {
            String form = new Scanner(exchange.getRequestBody()).useDelimiter("\\A").next();
            boolean signed = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")).contains("oauth_token=\"acc-token\"");
            if (signed) {
                statuses.add(URLDecoder.decode(form, "UTF-8"));
            }
            exchange.sendResponseHeaders(signed ? 200 : 401, -1);
            exchange.close();
        });
        twitter.start();
        System.setProperty("viewdini.twitter.api", "http://127.0.0.1:" + twitter.getAddress().getPort());
    }

    @After
    public void stopTwitter() {
        System.clearProperty("viewdini.twitter.api");
        twitter.stop(0);
    }

    private static void reply(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes();
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Waits for the Facebook stand-in's prompt and answers it with the given button. */
    static void answer(int button) {
        waitFor("the Facebook prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        prompt.getButton(button).performClick();
        prompt.dismiss();
    }

    static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = findWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void facebookTwitterAndOmnitureCallsComplete() {
        startApp();
        startedActivity(com.pelvatix.viewdini.phone.SplashActivityPhone.class);
        lua("fb = require 'facebook'"
            + " fb.authorize('app-1', {'publish_stream'}, function(r) signin = tostring(r.access_token ~= nil) .. ' ' .. tostring(r.expiration > os.time()) end)");
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor("the sign-in", () -> !global("signin").equals("nil"));
        assertEquals("true true", global("signin"));
        lua("fb.dialog('app-1', 'feed', {link = 'http://127.0.0.1/title/7'}, function(values, code) posted = tostring(values.post_id ~= nil) .. ' ' .. code end)");
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor("the post", () -> !global("posted").equals("nil"));
        assertEquals("true 0", global("posted"));
        lua("fb.logout(function() out = 'yes' end)"
            + " fb.shownativeshare('caption', nil, 'http://127.0.0.1/title/7', nil, function(r) shared = r end)");
        waitFor("the logout", () -> global("out").equals("yes"));
        assertEquals("success", global("shared"));
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (!Intent.ACTION_SEND.equals(share.getAction())) {
            share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals("http://127.0.0.1/title/7", share.getStringExtra(Intent.EXTRA_TEXT));
        lua("fb.authorize('app-1', {}, function(r) refused = r.error end)");
        answer(DialogInterface.BUTTON_NEGATIVE);
        waitFor("the cancel", () -> global("refused").equals("access_denied"));

        lua("local twitter = require 'twitterclient'"
            + " twitter.authorize('key', 'secret', function(token, secret) tweeter = tostring(token) .. ' ' .. tostring(secret) end)");
        waitFor("the sign-in page", () -> ShadowDialog.getLatestDialog() != null
                && findWebView(ShadowDialog.getLatestDialog().getWindow().getDecorView()) != null
                && shadowOf(findWebView(ShadowDialog.getLatestDialog().getWindow().getDecorView())).getLastLoadedUrl() != null);
        Dialog page = ShadowDialog.getLatestDialog();
        WebView web = findWebView(page.getWindow().getDecorView());
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/oauth/authorize?force_login=true&oauth_token=req-token"));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "viewdini://twitter-callback?oauth_token=req-token&oauth_verifier=v");
        waitFor("the access pair", () -> !global("tweeter").equals("nil"));
        assertEquals("acc-token acc-secret", global("tweeter"));
        assertEquals("acc-token", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("access_key", null));

        OmnitureRecorder.calls.clear();
        lua("local omniture = require 'omniture'"
            + " omniture.config({account = 'viewdini'})"
            + " omniture.track({pageName = 'home'})"
            + " omniture.tracklink('share', 'event7', 'title7', {channel = 'films'})");
        assertEquals("[configure {account=viewdini}, trackPage {pageName=home}, trackLink share event7 title7 {channel=films}]",
                OmnitureRecorder.calls.toString());
    }

    @Test
    public void nativeShareNeedsTheFacebookAppAndStatusPostsNeedTheStoredPair() {
        startApp();
        startedActivity(com.pelvatix.viewdini.phone.SplashActivityPhone.class);
        lua("fb = require 'facebook' before = fb.canshownativeshare()");
        ResolveInfo facebookApp = new ResolveInfo();
        facebookApp.activityInfo = new ActivityInfo();
        facebookApp.activityInfo.packageName = "com.facebook.katana";
        facebookApp.activityInfo.name = "com.facebook.katana.ShareActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.facebook.katana"), facebookApp);
        lua("after = fb.canshownativeshare()");
        assertEquals("false true", global("before") + " " + global("after"));

        new TwitterTokenStore(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()))
                .saveTokens(new String[] {"acc-token", "acc-secret"});
        lua("twitter = require 'twitterclient'"
            + " twitter.updatestatus('key', 'secret', 'Watching', 'http://127.0.0.1/title/7', function(done, err) posted = tostring(done) .. ' ' .. tostring(err) end)");
        waitFor("the post", () -> !global("posted").equals("nil"));
        assertEquals("true nil", global("posted"));
        assertEquals("[status=Watching" + System.getProperty("line.separator") + "http://127.0.0.1/title/7]", statuses.toString());
        lua("posted = nil twitter.logout()"
            + " twitter.updatestatus('key', 'secret', 'Again', 'http://127.0.0.1/title/7', function(done, err) posted = tostring(done) .. ' ' .. tostring(err) end)");
        waitFor("the refusal", () -> !global("posted").equals("nil"));
        assertEquals("false nil", global("posted"));
        assertEquals(1, statuses.size());
    }
}
