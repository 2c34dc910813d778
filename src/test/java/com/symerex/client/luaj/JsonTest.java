package com.symerex.client.luaj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvatix.viewdini.AppTestCase;

import org.junit.Test;

/** util.jsonencode and util.jsondecode as the app installs them (JsonLuaCodec). */
public class JsonTest extends AppTestCase {
    @Test
    public void decodeOfEncodeGivesTheTableBack() {
        startApp();
        lua("local t = {title = 'Up', year = 2009, rating = 8.5, seen = true, cast = {'Carl', 'Russell'},"
            + " studio = {name = 'P', city = 'E'}}"
            + " local back = util.jsondecode(util.jsonencode(t))"
            + " same = back.title .. ' ' .. back.year .. ' ' .. back.rating .. ' ' .. tostring(back.seen)"
            + "  .. ' ' .. #back.cast .. back.cast[1] .. back.cast[2] .. ' ' .. back.studio.name .. back.studio.city"
            + " array = util.jsonencode({1, 2, 3})"
            + " object = util.jsonencode({[1] = 'a', [3] = 'c'})"
            + " broken = tostring(pcall(util.jsondecode, '{not json')) .. ' ' .. tostring(util.jsondecode('{\"a\":'))"
            + " local gap = util.jsondecode('[1,null,3]') holes = tostring(gap[1]) .. tostring(gap[2]) .. tostring(gap[3])");
        assertEquals("Up 2009 8.5 true 2CarlRussell PE", global("same"));
        assertEquals("[1,2,3]", global("array"));
        assertTrue(global("object"), global("object").startsWith("{"));
        assertEquals("true nil", global("broken"));
        assertEquals("1nil3", global("holes"));
    }
}
