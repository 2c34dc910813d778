import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.pelvatix.viewdini.SplashActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Scanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * oauth's token rules against a loopback content server: a token reply is kept in preferences
 * with an absolute expiry; an error reply drops the refresh and expiry values and keeps the
 * access token.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OauthTokenRulesTest {
    private HttpServer server;
    private String tokenUrl;

    @Before
    public void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/token", exchange -> {
            String form = new Scanner(exchange.getRequestBody()).useDelimiter("\\A").next();
            byte[] reply = (form.contains("grant_type=refresh_token&")
                    ? "{\"access_token\":\"acc-2\",\"error\":\"invalid_grant\",\"error_description\":\"expired\"}"
                    : form.contains("social_token=fb-token&")
                    ? "{\"access_token\":\"acc-1\",\"refresh_token\":\"ref-1\",\"expires_in\":\"3600\"}" : "{}").getBytes();
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        tokenUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/token";
        SplashActivity.appContext = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void tokensAreKeptUntilAnErrorReplyDropsTheRefresh() {
        long before = System.currentTimeMillis();
        oauth.requestAccessToken(tokenUrl, "fb-token", null);
        assertEquals("acc-1", oauth.getPref(oauth.accessTokenKey));
        assertEquals("ref-1", oauth.getPref(oauth.refreshTokenKey));
        long expiry = Long.parseLong(oauth.getPref(oauth.expiresTimeMillisKey));
        assertTrue(expiry >= before + 3600 * 1000 && expiry <= System.currentTimeMillis() + 3600 * 1000);

        oauth.requestAccessToken(tokenUrl, null, "ref-1");
        assertEquals("acc-2", oauth.getPref(oauth.accessTokenKey));
        assertNull(oauth.getPref(oauth.refreshTokenKey));
        assertNull(oauth.getPref(oauth.expiresTimeMillisKey));
    }
}
