package com.symerex.client.luaj;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pelvatix.viewdini.AppTestCase;

import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The os library (AndroidOsLib, LuaDate) and print, called from Lua in the running app. */
public class OsLibraryTest extends AppTestCase {
    @Test
    public void dateTimeGetenvExecuteAndPrint() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        startApp();
        lua("stamp = os.date('%Y-%m-%d %H:%M:%S', 951782400) .. ' ' .. os.date('%w', 951782400)"
            + "  .. ' ' .. os.date('%u', 951782400) .. os.date('%u', 951609600)"
            + " local t = os.date('*t', 951782400)"
            + " fields = t.year .. '/' .. t.month .. '/' .. t.day .. ' ' .. t.wday .. ' ' .. tostring(t.isdst)"
            + " back = os.time{year = 2000, month = 2, day = 29, hour = 0}"
            + " name = os.getenv('app_name')"
            + " missing = tostring(os.getenv('no_such_key'))"
            + " opened = os.execute('http://example.org/page')"
            + " months = os.MONTHS[2] .. ' ' .. os.SHORT_DAYS[1]"
            + " print('printed', 42)");
        assertEquals("2000-02-29 00:00:00 2 27", global("stamp"));
        assertEquals("2000/2/29 3 false", global("fields"));
        assertEquals("951782400", global("back"));
        assertEquals("Viewdini", global("name"));
        assertEquals("nil", global("missing"));
        assertEquals("0", global("opened"));
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (view != null && !Intent.ACTION_VIEW.equals(view.getAction())) {
            view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals("http://example.org/page", view.getDataString());
        assertEquals("February Sun", global("months"));
        assertEquals("printed\t42", ShadowLog.getLogsForTag("LuaPrint").get(0).msg);
    }
}
