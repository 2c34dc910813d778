package com.symerex.client.sys.providers;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.symerex.client.sys.CalendarEventData;
import com.symerex.client.sys.CalendarEventHandle;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** schedule.calendar's provider: an event goes into the calendar, is listed, read back and removed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CalendarProviderTest {
    /** The phone's calendar (a host service): rows by id, each column as it was written. */
    public static class PhoneCalendar extends ContentProvider {
        final Map<Long, ContentValues> rows = new HashMap<>();

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }

        @Override public Uri insert(Uri uri, ContentValues values) {
            long id = rows.size() + 7;
            rows.put(id, values);
            return ContentUris.withAppendedId(uri, id);
        }

        @Override public int delete(Uri uri, String s, String[] a) {
            return rows.remove(ContentUris.parseId(uri)) != null ? 1 : 0;
        }

        @Override public Cursor query(Uri uri, String[] columns, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(columns);
            ContentValues row = rows.get(ContentUris.parseId(uri));
            if (row != null) {
                Object[] values = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) values[i] = row.get(columns[i]);
                cursor.addRow(values);
            }
            return cursor;
        }
    }

    @Test
    public void eventIsAddedListedReadBackAndCancelled() {
        PhoneCalendar calendar = Robolectric.setupContentProvider(PhoneCalendar.class, "com.android.calendar");
        CalendarProvider provider = new CalendarProvider(RuntimeEnvironment.getApplication(), null, null);

        CalendarEventHandle task = provider.addEvent("Premiere", "Season two", 1000, 2000, "WEEKLY", 20301231);
        assertEquals(1, provider.getEventCount());
        int[] ids = provider.getEventIds();
        CalendarEventData data = provider.getEvent(ids[0]);
        assertEquals("Premiere", data.title);
        assertEquals("Season two", data.body);
        assertEquals(1000, data.start);
        assertEquals(2000, data.endTime);
        assertEquals("WEEKLY", data.repeatInterval);
        assertEquals(20301231, data.repeatUntil);

        task.isDone();
        assertEquals(0, provider.getEventCount());
        assertEquals(0, calendar.rows.size());
    }
}
