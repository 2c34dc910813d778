package com.symerex.client.sys.net;

import static org.junit.Assert.assertNotNull;

import com.symerex.client.sys.ConnectionCallbacks;
import com.symerex.client.sys.Scheduler;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Logs each ConnectionCallbacks call as "name arg ..." (received bytes as text), in order. */
final class CallbackLog {
    final BlockingQueue<String> events = new LinkedBlockingQueue<>();

    final ConnectionCallbacks callbacks = (ConnectionCallbacks) Proxy.newProxyInstance(
            CallbackLog.class.getClassLoader(), new Class<?>[] {ConnectionCallbacks.class}, (p, m, a) -> {
                if (m.getDeclaringClass() == Object.class) return m.getName().equals("equals") ? p == a[0]
                        : m.getName().equals("hashCode") ? (Object) System.identityHashCode(p) : "log";
                StringBuilder b = new StringBuilder(m.getName());
                if (m.getName().equals("onBytes")) {
                    b.append(' ').append(new String((byte[]) a[1], (Integer) a[2], (Integer) a[3]));
                } else {
                    for (int i = 1; i < a.length; i++) {
                        b.append(' ').append(a[i] instanceof Object[] ? Arrays.deepToString((Object[]) a[i]) : a[i]);
                    }
                }
                events.add(b.toString());
                return null;
            });

    /** The network thread's scheduler: it only registers the thread, which these tests never stop. */
    static final Scheduler SCHEDULER = (Scheduler) Proxy.newProxyInstance(
            CallbackLog.class.getClassLoader(), new Class<?>[] {Scheduler.class}, (p, m, a) -> null);

    String next() throws InterruptedException {
        String e = events.poll(10, TimeUnit.SECONDS);
        assertNotNull("no callback came", e);
        return e;
    }

    /** The events up to and including the first that starts with prefix, joined by '|'. */
    String until(String prefix) throws InterruptedException {
        StringBuilder b = new StringBuilder();
        for (String e = next();; e = next()) {
            b.append(e);
            if (e.startsWith(prefix)) return b.toString();
            b.append('|');
        }
    }
}
