package com.symerex.client.luaj;

import static org.junit.Assert.assertEquals;

import com.pelvatix.viewdini.AppTestCase;

import org.junit.Test;

/** mobidrm from Lua in the running app, behind the licence plugin stand-in, which refuses. */
public class MobiDrmTest extends AppTestCase {
    @Test
    public void theRefusingPluginGivesErrorCodes() {
        startApp();
        lua("local function report(name) return function(code, info, message)"
            + "  _G[name] = tostring(code) .. ' ' .. tostring(info) .. ' ' .. tostring(message) end end"
            + " mobidrm.init(report('keyed'))"
            + " mobidrm.getlicenseinfo('licence header', report('licence'))"
            + " mobidrm.getcontentinfo('content header', report('content'))");
        waitFor("the licence report", () -> !global("licence").equals("nil"));
        waitFor("the content report", () -> !global("content").equals("nil"));
        assertEquals("-1 nil License Parse Error, -1", global("licence"));
        assertEquals("-1 nil content parse error = -1", global("content"));
        assertEquals("nil", global("keyed"));
    }
}
