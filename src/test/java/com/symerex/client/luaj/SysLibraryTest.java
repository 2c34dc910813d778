package com.symerex.client.luaj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvatix.viewdini.AppTestCase;

import org.junit.Test;

/** The sys core, event, schedule and util functions, called from Lua in the running app. */
public class SysLibraryTest extends AppTestCase {
    @Test
    public void scheduleEventAndUtilWorkFromLua() {
        startApp();
        lua("order = ''"
            + " local cancelled = schedule.delay(function() order = order .. 'cancelled ' end, 40)"
            + " schedule.delay(function() order = order .. 'delayed ' end, 80)"
            + " schedule.queue(function() order = order .. 'queued ' end)"
            + " cancelledOk = tostring(schedule.cancel(cancelled))"
            + " event.sethandler(function(e) posted = e.code end)"
            + " event.post{code = 99}"
            + " b64, b32 = util.base64encode('hello'), util.base32encode('foo')"
            + " back = util.base64decode('aGVsbG8=') .. util.base32decode('MZXW6===')"
            + " crc = string.format('%x', util.crc32('123456789'))"
            + " md5 = util.md5('abc'):gsub('.', function(c) return string.format('%02x', c:byte()) end)"
            + " mainFromAssets = tostring(package.loaded.main ~= nil)"
            + " source = resource('init.lua')"
            + " removed = tostring(dofile == nil and math.log == nil and package.loadlib == nil)");
        waitFor("the delayed callback", () -> global("order").equals("queued delayed "));
        assertEquals("true", global("cancelledOk"));
        waitFor("the posted event", () -> global("posted").equals("99"));
        assertEquals("aGVsbG8=", global("b64"));
        assertEquals("MZXW6===", global("b32"));
        assertEquals("hellofoo", global("back"));
        assertEquals("cbf43926", global("crc"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", global("md5"));
        assertEquals("true", global("mainFromAssets"));
        assertTrue(global("source").startsWith("-- init.lua"));
        assertEquals("true", global("removed"));
    }

    @Test
    public void badArgumentsRaiseTheLibrarysLuaErrors() {
        startApp();
        lua("ok1, err1 = pcall(schedule.delay, function() end, -5)"
            + " ok2, err2 = pcall(event.post, {t = 1})"
            + " ok3, err3 = pcall(resource, 'missing.lua')");
        assertTrue(global("err1"), global("err1").contains("expected nil or non-negative int"));
        assertTrue(global("err2"), global("err2").contains("event must have an integer \"code\" field"));
        assertTrue(global("err3"), global("err3").contains("not found: 'missing.lua'"));
    }
}
