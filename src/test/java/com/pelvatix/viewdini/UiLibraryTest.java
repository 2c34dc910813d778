package com.pelvatix.viewdini;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;

/** J13: Lua opens a screen through ui and binds a table of values to its views. */
public class UiLibraryTest extends AppTestCase {
    @Test
    public void loadshowBindsTextVisibilityAndClicks() {
        startApp();
        SplashActivity splash = startedActivity(com.pelvatix.viewdini.phone.SplashActivityPhone.class);
        lua("ui.loadshow('app_upgrade_alert', function(created, screen)"
            + "  screen.app_upgrade_title.text = 'Update now'"
            + "  screen.app_upgrade_btn_cancel.visible = false"
            + "  screen.app_upgrade_btn_do_upgrade.onclick = function() clicked = 'yes' end"
            + "  opened = tostring(created)"
            + " end)");
        AppUpgradeActivity screen = startedActivity(AppUpgradeActivity.class);
        waitFor("the screen's onOpen", () -> global("opened").equals("true"));
        TextView title = screen.findViewById(R.id.app_upgrade_title);
        waitFor("the bound text", () -> "Update now".equals(title.getText().toString()));
        assertEquals(View.GONE, screen.findViewById(R.id.app_upgrade_btn_cancel).getVisibility());
        ((Button) screen.findViewById(R.id.app_upgrade_btn_do_upgrade)).performClick();
        waitFor("the onclick callback", () -> global("clicked").equals("yes"));
    }
}
