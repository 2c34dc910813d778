package com.symerex.client.sys.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.symerex.client.sys.ByteSlice;
import com.symerex.client.sys.FileListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The cache library's store: entries keyed by any string, a missing entry, removal and clearing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileCacheTest {
    private final List<String> heard = new ArrayList<>();
    private final FileListener listener = new FileListener() {
        public void onOpen() { heard.add("open"); }
        public void onName(String error) { heard.add("error " + error); }
        public void onData(String name, ByteSlice data) { heard.add("data " + name + " " + data); }
        public void onNames(String[] names) { heard.add("names " + names.length); }
    };

    @Test
    public void entriesArePutListedGotRemovedAndCleared() throws Exception {
        FileCache cache = new FileCache(RuntimeEnvironment.getApplication());
        String url = "http://host:80/a?b=1%";
        cache.writeFile(url, new ByteSlice("one".getBytes()), listener);
        cache.writeFile("plain", new ByteSlice("two!".getBytes()), listener);
        String[] keys = cache.listFiles(listener);
        Arrays.sort(keys);
        assertArrayEquals(new String[] {url, "plain"}, keys);
        assertEquals("one", cache.openFile(url, listener).toString());
        assertEquals(4, cache.fileSize("plain"));
        assertEquals(Arrays.asList("open", "open", "names 2", "data " + url + " one"), heard);

        heard.clear();
        cache.writeFile("plain", null, listener);
        assertNull(cache.openFile("plain", listener));
        assertEquals("open", heard.get(0));
        assertTrue(heard.get(1), heard.get(1).startsWith("error java.io.FileNotFoundException"));
        cache.clear(listener);
        assertEquals(0, cache.listFiles(null).length);
    }
}
