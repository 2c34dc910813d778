package com.pelvatix.viewdini;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A viewdini link starts the app with the url in arg, and reaches the running engine as OPEN_URL. */
public class DeepLinkTest extends AppTestCase {
    @Test
    public void linkStartsTheAppWithItsUrlThenReachesTheRunningLuaAsOpenUrl() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("viewdini://title/42"));
        assertEquals(DeepLinkActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
            .resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        Robolectric.buildActivity(DeepLinkActivity.class, link).create();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InitialActivity.class.getName(), start.getComponent().getClassName());
        startApp(start);
        lua("startCode, startUrl = arg[-1], arg[1]"
            + " event.sethandler(function(e) if e.code == event.OPEN_URL then opened = e.url end end)");
        assertEquals("34", global("startCode"));
        assertEquals("viewdini://title/42", global("startUrl"));

        Robolectric.buildActivity(DeepLinkActivity.class,
            new Intent(Intent.ACTION_VIEW, Uri.parse("viewdini://title/43"))).create();
        waitFor("the OPEN_URL event", () -> global("opened").equals("viewdini://title/43"));
    }
}
