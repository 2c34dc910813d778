import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.luaj.vm2.s;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The string rules behind apputils.splitdevicenetworks and apputils.providerfeedtypes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApputilsRulesTest {

    private static String split(String device, String networks) {
        return apputils.removeDeviceNetwork(s.i(device), s.i(networks));
    }

    @Test
    public void splitDeviceNetworksDropsThePublishingDevice() {
        assertEquals("a::3&c::9", split("B::1", "a::3&b::1&c::9"));
        assertEquals("a::3&c::9", split("b::1", "a::3&c::9&b::1"));
        assertEquals("", split("b::1", "b::1"));
        assertEquals("a::3&c::9", split("d::1", "a::3&c::9"));
    }

    @Test
    public void providerFeedTypesGivesOneParameterEach() {
        assertEquals("feed_type=movie&feed_type=tv&feed_type=web", apputils.buildFeedTypeQuery(s.i("movie&tv&web")));
    }
}
