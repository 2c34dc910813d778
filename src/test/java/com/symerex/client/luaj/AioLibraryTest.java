package com.symerex.client.luaj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.SmsManager;

import com.pelvatix.viewdini.AppTestCase;
import com.sun.net.httpserver.HttpServer;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowSmsManager;

/** aio (http, tcp, udp, files, directories, sms) and cache, driven by Lua in the running app. */
public class AioLibraryTest extends AppTestCase {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * The script runs as a coroutine that awaits the callback code it names. Each callback is
     * logged as "code:value..." (a table as its telling field; cache callbacks have no connection).
     */
    private static final String STEPS = "local co, want"
        + " local function go() local ok, err = coroutine.resume(co) if not ok then failed = err end end"
        + " function step(tag) return function(c, ev, a, b)"
        + "   if type(c) == 'number' then c, ev, a, b = nil, c, ev, a end"
        + "   if type(a) == 'table' then a = a['x-reply'] or a[1].name and a[1].name .. '/' .. a[1].type or a[1] end"
        + "   _G['log_' .. tag] = (_G['log_' .. tag] or '') .. ev .. (a and ':' .. tostring(a) or '') .. (b and ':' .. tostring(b) or '') .. ' '"
        + "   if ev == want or ev == -1 then want = nil go() end"
        + " end end"
        + " function await(code) want = code coroutine.yield() end"
        + " function run(f) co = coroutine.create(f) go() end ";

    @Test
    public void luaFetchesExchangesBytesFilesCachesAndSendsAnSms() throws Exception {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        http.createContext("/page", x -> {
            byte[] body = ("page for " + x.getRequestHeaders().getFirst("X-Ask")).getBytes();
            x.getResponseHeaders().add("X-Reply", "yes");
            x.sendResponseHeaders(200, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        http.start();
        int refusedPort;
        try (ServerSocket free = new ServerSocket(0, 1, loopback)) {
            refusedPort = free.getLocalPort();
        }
        try (ServerSocket tcp = new ServerSocket(0, 1, loopback); DatagramSocket udp = new DatagramSocket(0, loopback)) {
            new Thread(() -> {
                try (Socket s = tcp.accept()) {
                    s.getOutputStream().write(("re " + new String(s.getInputStream().readNBytes(4))).getBytes());
                } catch (Exception e) {
                }
            }).start();
            startApp();
            String host = loopback.getHostAddress();
            lua(STEPS + "base, refusedPort, host, tcpPort, udpPort, dir = 'http://" + host + ":" + http.getAddress().getPort()
                + "', " + refusedPort + ", '" + host + "', " + tcp.getLocalPort() + ", " + udp.getLocalPort()
                + ", '" + dir.getRoot().getPath() + "'");

            lua("run(function()"
                + " aio.http(base .. '/page', step('web'), {['X-Ask'] = 'j7'}) await(8)"
                + " aio.http('http://' .. host .. ':' .. refusedPort .. '/page', step('refused')) await(-1)"
                + " local t = aio.tcp(host, tcpPort, step('tcp')) await(6)"
                + " aio.write(t, 'ping') await(8) aio.close(t) await(0)"
                + " local u = aio.udp(host, udpPort, step('udp')) await(6) aio.write(u, 'datagram') await(20) aio.close(u) await(0)"
                + " local file = dir .. '/notes/a.txt'"
                + " aio.mkdir(dir .. '/notes', step('files')) await(21)"
                + " local f = aio.file(file, aio.FMODE_WRITE, step('files')) await(6)"
                + " aio.write(f, 'hello world') await(20) aio.seek(f, -5, aio.SEEK_END) await(19)"
                + " aio.size(f) await(15) aio.close(f) await(0)"
                + " f = aio.file(file, aio.FMODE_READ, step('files')) await(6) aio.read(f, 5) await(8) aio.close(f) await(0)"
                + " aio.fread(file, step('files')) await(8)"
                + " aio.dir(dir .. '/notes', step('files')) await(8) local d = aio.dir(dir .. '/notes', step('files'), true) await(9) aio.close(d) await(0)"
                + " aio.remove(file, step('files')) await(4) aio.rmdir(dir .. '/notes', step('files')) await(4)"
                + " cache.put('k', 'cached', step('cache')) await(0) cache.get('k', step('cache')) await(0)"
                + " cache.keys(step('cache')) await(0) cache.clear(step('cache')) await(0)"
                + " keysAfterClear = #cache.keys()"
                + " aio.sms('5550100', 'hello', step('sms')) await(7)"
                + " done = 'yes' end)");

            DatagramPacket datagram = new DatagramPacket(new byte[16], 16);
            udp.setSoTimeout(10000);
            udp.receive(datagram);
            assertEquals("datagram", new String(datagram.getData(), 0, datagram.getLength()));
            waitFor("the sms", () -> shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams() != null);
            ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
            assertEquals("5550100 hello", sms.getDestinationAddress() + " " + sms.getText());
            sms.getSentIntent().send();
            waitFor("the script's end", () -> global("done").equals("yes") || !global("failed").equals("nil"));
            assertEquals("nil", global("failed"));
        } finally {
            http.stop(0);
        }
        assertEquals("10:200 11:yes 1:page for j7 8 ", global("log_web"));
        assertEquals("-1:-1:", global("log_refused").substring(0, 6));
        // "written" (20) and the reply race on the connection's two threads
        assertEquals("6 1:re ping 8 0 ", global("log_tcp").replace("20 ", ""));
        assertTrue(global("log_tcp").contains(" 20 "));
        assertEquals("6 20 0 ", global("log_udp"));
        assertEquals("21 6 20 19:6 15:11 0 6 1:hello 8 0 6 1:hello world 8 2:a.txt 8 9:a.txt/file 0 4 4 ", global("log_files"));
        assertEquals("0 0:cached:k 0:k 0 ", global("log_cache"));
        assertEquals("0", global("keysAfterClear"));
        assertEquals("7 ", global("log_sms"));
    }
}
