package com.pelvatix.viewdini;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.TrafficStats;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import biz.source_code.base64Coder.Base64Coder;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The oauth and apputils modules, required by a Lua script in the running app. */
public class OauthApputilsTest extends AppTestCase {
    /** The key that OauthFunction passes to AesDecryptor; oauth.init takes values encrypted under it. */
    private static final String KEY = "U0wTH7hypC7dtnYALMTvWVVNLTwpLhE2WPJ2OUkeTKH=";
    private HttpServer server;
    private String base;
    private final List<String> issued = new CopyOnWriteArrayList<>();
    private final List<String> revoked = new CopyOnWriteArrayList<>();
    private final List<String> v2Queries = new CopyOnWriteArrayList<>();

    /**
     * A content server: social-N tokens for a Facebook token (fb-short's expire at once and come
     * with a refresh token), refreshed-N for that refresh token; items for a live token it issued,
     * 403 for a revoked one and for private; /v2/ answers a request signed with the client id and
     * keeps its raw query.
     */
    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/token", exchange -> {
            String form = new Scanner(exchange.getRequestBody()).useDelimiter("\\A").next();
            String token = "\"access_token\":\"" + (form.contains("refresh_token=ref-1&") ? "refreshed-" : "social-") + (issued.size() + 1);
            reply(exchange, 200, !form.contains("client_id=dev-token") ? "{\"error\":\"invalid_client\"}"
                    : form.contains("social_token=fb-short&") ? "{" + token + "\",\"refresh_token\":\"ref-1\",\"expires_in\":\"0\"}"
                    : form.contains("social_token=fb-token&") || form.contains("refresh_token=ref-1&") ? "{" + token + "\",\"expires_in\":\"3600\"}"
                    : "{\"error\":\"invalid_grant\"}");
            issued.add(token.substring(token.lastIndexOf('"') + 1));
        });
        server.createContext("/v3/items", exchange -> {
            String token = exchange.getRequestURI().getQuery().replace("q=1&access_token=", "");
            reply(exchange, issued.contains(token) && !revoked.contains(token) ? 200 : 403, "{\"title\":\"Film\"}");
        });
        server.createContext("/v3/private", exchange -> reply(exchange, 403, "{}"));
        server.createContext("/v2/me", exchange -> {
            v2Queries.add(exchange.getRequestURI().getRawQuery());
            reply(exchange, String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")).matches("OAuth .*oauth_consumer_key=\"client-id\".*oauth_signature=.*")
                ? 200 : 401, "{\"name\":\"me\"}");
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes();
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The test's own input, encrypted as oauth.init expects it. */
    static String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Base64Coder.decode(KEY), "AES"));
        return new String(Base64Coder.encode(cipher.doFinal(text.getBytes())));
    }

    /** Lua that requires oauth and sets it up with the test's loopback server and ids. */
    private String init() throws Exception {
        return "oauth = require 'oauth'"
            + " key = '" + encrypt(base) + "'"
            + " oauth.init(key, '" + encrypt("client-id") + "', '" + encrypt("client-secret") + "', key .. '/token', '" + encrypt("dev-token") + "')";
    }

    @Test
    public void oauthSignsInAndFetchesAndApputilsAnswers() throws Exception {
        startApp();
        startedActivity(com.pelvatix.viewdini.phone.SplashActivityPhone.class);
        lua(init() + " oauth.oauthfacebookinit('fb-token')"
            + " oauth.get(key, key .. '/v3/items?q=1', function(body, headers, err) item = body.title .. ' ' .. tostring(err) end, {})");
        waitFor("the item", () -> !global("item").equals("nil"));
        assertEquals("Film nil", global("item"));
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("VIEWDINI_SHARED_PREF", 0);
        assertEquals("fb-token social-1", prefs.getString("FB_ACCESS_TOKEN_KEY", null) + " " + prefs.getString("OAUTH_ACCESS_TOKEN_KEY", null));
        lua("oauth.get(key, key .. '/v3/private?q=1', function(body, headers, err) refused = tostring(body) .. ' ' .. err end, {})");
        waitFor("the refusal", () -> !global("refused").equals("nil"));
        assertEquals("nil HTTP/1.1 403 Forbidden", global("refused"));

        shadowOf(TelephonyManager.getDefault()).setDeviceId(1, "356938035643809");
        shadowOf(TelephonyManager.getDefault()).setDeviceId(2, "A0000012345678");
        lua("local apputils = require 'apputils'"
            + " opens = tostring(apputils.canopenurl('viewdini://title/7')) .. ' ' .. tostring(apputils.canopenurl('nowhere://title/7'))"
            + " apputils.openBrowser('http://127.0.0.1/page?w={width}')"
            + " apputils.splitdevicenetworks('b::1', function(rest) networks = rest end, 'a::3&b::1&c::9')"
            + " apputils.providerfeedtypes('movie&tv', function(query) feeds = query end)"
            + " apputils.getDeviceManufacturer(function(name) maker = name end)"
            + " apputils.getDeviceId(nil, function(imei, meid) ids = imei .. ' ' .. meid end)"
            + " apputils.recievingDataSize(function(sizes) received = sizes.totalRxBytes end)");
        assertEquals("true false", global("opens"));
        Intent browse = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (!Intent.ACTION_VIEW.equals(browse.getAction())) {
            browse = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals("http://127.0.0.1/page?w=210", browse.getDataString());
        waitFor("the callbacks", () -> !global("received").equals("nil"));
        assertEquals("a::3&c::9 feed_type=movie&feed_type=tv", global("networks") + " " + global("feeds"));
        assertEquals(Build.MANUFACTURER + " 356938035643809 A0000012345678", global("maker") + " " + global("ids"));
        assertEquals(Long.toString(TrafficStats.getTotalRxBytes()), global("received"));
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void openBrowserWidthKeepsAFractionalDensity() throws Exception {
        startApp();
        startedActivity(com.pelvatix.viewdini.phone.SplashActivityPhone.class);
        lua("require('apputils').openBrowser('http://127.0.0.1/page?w={width}')");
        Intent browse = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (!Intent.ACTION_VIEW.equals(browse.getAction())) {
            browse = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // 480 px at density 1.5: 320 dp - 15 border - 100 scroll bar.
        assertEquals("http://127.0.0.1/page?w=205", browse.getDataString());
    }

    @Test
    public void tokensAreRenewedWhenExpiredOrRefusedAndV2RequestsAreSigned() throws Exception {
        startApp();
        startedActivity(com.pelvatix.viewdini.phone.SplashActivityPhone.class);
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("VIEWDINI_SHARED_PREF", 0);
        lua(init() + " oauth.oauthfacebookinit('fb-short')"
            + " oauth.get(key, key .. '/v3/items?q=1', function(body) item = body.title end, {})");
        waitFor("the item", () -> !global("item").equals("nil"));
        assertEquals("Film refreshed-2", global("item") + " " + prefs.getString("OAUTH_ACCESS_TOKEN_KEY", null));

        revoked.add("refreshed-2");
        lua("item = nil oauth.get(key, key .. '/v3/items?q=1', function(body, headers, err) item = body.title .. ' ' .. tostring(err) end, {})");
        waitFor("the item", () -> !global("item").equals("nil"));
        assertEquals("Film nil social-3", global("item") + " " + prefs.getString("OAUTH_ACCESS_TOKEN_KEY", null));

        lua("oauth.get(key, key .. '/v2/me?x=1', function(body, headers, err) me = body.name .. ' ' .. tostring(err) end, {})");
        waitFor("the signed reply", () -> !global("me").equals("nil"));
        assertEquals("me nil", global("me"));

        // Plain values are encoded whole, a flag is kept, and an already-encoded url goes as it is.
        lua("me = nil oauth.get(key, key .. '/v2/me?q=star wars&sig=ab==&hd', function(body) me = body.name end, {})");
        waitFor("the plain query", () -> !global("me").equals("nil"));
        lua("me = nil oauth.get(key, key .. '/v2/me?q=star%20wars', function(body) me = body.name end, {})");
        waitFor("the encoded query", () -> !global("me").equals("nil"));
        assertEquals("[x=1, q=star+wars&sig=ab%3D%3D&hd, q=star%20wars]", v2Queries.toString());
    }
}
