package com.symerex.client.sys.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SmsManager;

import com.sun.net.httpserver.HttpServer;
import com.symerex.client.sys.ByteSink;
import com.symerex.client.sys.ByteSlice;
import com.symerex.client.sys.MediaPolicy;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSmsManager;

/** The app's connector (ApacheHttpConnection) against loopback servers that the tests start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConnectorTest {
    private static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();
    private final ApacheHttpConnection net = new ApacheHttpConnection(RuntimeEnvironment.getApplication(),
            CallbackLog.SCHEDULER, new Handler(Looper.getMainLooper()));
    private final CallbackLog log = new CallbackLog();

    @After
    public void stopNetworkThread() {
        net.invoke(new Object[0]);
    }

    private static ByteSlice bytes(String s) {
        return new ByteSlice(s.getBytes());
    }

    @Test
    public void httpGivesStatusHeadersAndBodyAndErrorsOnARefusedPortOrATimeout() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        HttpServer server = HttpServer.create(new InetSocketAddress(LOOPBACK, 0), 0);
        server.createContext("/page", x -> {
            byte[] body = ("got " + x.getRequestHeaders().getFirst("X-Ask")).getBytes();
            x.getResponseHeaders().add("X-Reply", "yes");
            x.sendResponseHeaders(200, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        server.createContext("/slow", x -> {
            try {
                release.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
            }
            x.close();
        });
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
        String base = "http://" + LOOPBACK.getHostAddress() + ":" + server.getAddress().getPort();
        try {
            net.connectFull(base + "/page", log.callbacks, new String[][] {{"X-Ask", "1"}}, null, "GET", 5000,
                    MediaPolicy.DEFAULT);
            String status = log.next();
            assertTrue(status, status.startsWith("onStatusTable 200 ") && status.toLowerCase().contains("[x-reply, yes]"));
            assertEquals("onBytes got 1|onReady", log.until("onReady"));

            net.connectFull(base + "/slow", log.callbacks, null, null, "GET", 300, MediaPolicy.DEFAULT);
            assertTrue(log.next().startsWith("onStatusText -2 "));
        } finally {
            release.countDown();
            server.stop(0);
        }
        net.connectFull(base + "/page", log.callbacks, null, null, "GET", 5000, MediaPolicy.DEFAULT);
        assertTrue(log.next().startsWith("onStatusText -1 "));
    }

    @Test
    public void tcpDeliversPartialReadsInOrderAndIsSilentAfterAClose() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 2, LOOPBACK)) {
            new Thread(() -> {
                try (Socket s = server.accept()) {
                    InputStream in = s.getInputStream();
                    for (int n = 0; n < 4; n++) in.read();
                    OutputStream out = s.getOutputStream();
                    out.write("po".getBytes());
                    out.flush();
                    Thread.sleep(200);
                    out.write("ng".getBytes());
                } catch (Exception e) {
                }
            }).start();
            String host = LOOPBACK.getHostAddress();
            ByteSink tcp = net.connectWithRetry(host, server.getLocalPort(), log.callbacks, 5000, MediaPolicy.DEFAULT);
            assertEquals("onOpen", log.next());
            tcp.writeSlice(bytes("ping"), 0);
            String events = log.until("onReady");
            assertTrue(events, events.contains("onPause"));
            assertEquals("onBytes po|onBytes ng|onReady", events.replace("onPause|", ""));
            tcp.close();
            assertEquals("onClose", log.next());

            ByteSink idle = net.connectWithRetry(host, server.getLocalPort(), log.callbacks, 5000, MediaPolicy.DEFAULT);
            Socket peer = server.accept();
            assertEquals("onOpen", log.next());
            idle.writeSlice(bytes("a"), 100);
            assertEquals("onPause", log.next());
            Thread.sleep(200);
            idle.writeSlice(bytes("b"), 0);
            assertEquals("onPause", log.next());
            byte[] got = new byte[2];
            peer.getInputStream().readNBytes(got, 0, 2);
            assertEquals("ab", new String(got));
            idle.close();
            assertEquals("onClose", log.next());
            assertNull(log.events.poll(300, TimeUnit.MILLISECONDS));
            peer.close();
        }
    }

    @Test
    public void udpSendsAndReceivesADatagram() throws Exception {
        try (DatagramSocket peer = new DatagramSocket(0, LOOPBACK)) {
            ByteSink udp = net.connectWith(LOOPBACK.getHostAddress(), peer.getLocalPort(), log.callbacks,
                    MediaPolicy.DEFAULT);
            assertEquals("onOpen", log.next());
            udp.writeSlice(bytes("hi"), 0);
            DatagramPacket got = new DatagramPacket(new byte[16], 16);
            peer.receive(got);
            assertEquals("hi", new String(got.getData(), 0, got.getLength()));
            peer.send(new DatagramPacket("ho".getBytes(), 2, got.getSocketAddress()));
            String events = log.until("onBytes");
            assertTrue(events, events.endsWith("onBytes ho"));
            udp.close();
            assertEquals("onClose", log.until("onClose").replace("onPause|", ""));
        }
    }

    @Test
    public void smsIsSentAndItsConfirmationReported() throws Exception {
        net.connectPair("5550100", "hello", log.callbacks);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("5550100", sent.getDestinationAddress());
        assertEquals("hello", sent.getText());
        sent.getSentIntent().send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("onCancel", log.next());

        // Closed while its confirmation is awaited, the send reports the close once it is confirmed.
        ByteSink closed = net.connectPair("5550100", "bye", log.callbacks);
        shadowOf(Looper.getMainLooper()).idle();
        closed.close();
        shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getSentIntent().send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("onClose", log.next());
    }
}
