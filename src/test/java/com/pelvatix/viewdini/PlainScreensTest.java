package com.pelvatix.viewdini;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.pelvatix.viewdini.phone.AboutActivity;
import com.pelvatix.viewdini.phone.FilterActivity;
import com.pelvatix.viewdini.phone.MainActivityPhone;
import com.pelvatix.viewdini.phone.SplashActivityPhone;
import com.pelvatix.viewdini.phone.TermsConditionActivity;

import org.junit.Test;

/** Lua opens each plainer screen by name through ui; an unknown name opens MissingActivity. */
public class PlainScreensTest extends AppTestCase {
    private static final Object[][] SCREENS = {
        {"filter_activity", FilterActivity.class, R.id.filter_clear_btn},
        {"bookmark_history_screen", BookmarkActivity.class, R.id.bookmark_popup_btn_clear},
        {"featured_more_activity", FeaturedMoreActivity.class, R.id.left_menu},
        {"mso_category_screen", MsoCategoryActivity.class, R.id.mso_category_title},
        {"app_upgrade_alert", AppUpgradeActivity.class, R.id.app_upgrade_btn_do_upgrade},
        {"terms_conditions", TermsAndConditionsActivity.class, R.id.terms_of_use},
        {"facebook_signin", FacebookSigninActivity.class, R.id.button1},
        {"non_jmc_upshell_message", NonJMCUpshellActivity.class, R.id.not_interested_btn},
        {"select_providers_screen", SelectProvidersActivity.class, R.id.done_button},
        {"startup_mkt_act", MarketingMessageActivity.class, R.id.marketing_webview},
        {"helpful_hint_fouth_time", HelpfulHintActivity.class, R.id.help_text_one},
        {"no_such_screen", MissingActivity.class, 0},
    };

    @Test
    public void eachNameOpensItsScreenWithItsLayout() throws Exception {
        startApp();
        startedActivity(SplashActivityPhone.class);
        startedActivity(MainActivityPhone.class);
        for (Object[] screen : SCREENS) {
            lua("ui.loadshow('" + screen[0] + "')");
            Activity shown = startedActivity((Class<? extends Activity>) screen[1]);
            if ((Integer) screen[2] != 0) {
                assertNotNull(screen[0] + " shows its layout", shown.findViewById((Integer) screen[2]));
            }
        }
    }
}
