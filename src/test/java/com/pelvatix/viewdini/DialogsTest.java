package com.pelvatix.viewdini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.pelvatix.viewdini.dialog.GenericAlertDialog;
import com.pelvatix.viewdini.dialog.AlertErrorDialog;
import com.pelvatix.viewdini.dialog.AlertFatalErrorDialog;
import com.pelvatix.viewdini.dialog.FacebookShareDialog;
import com.pelvatix.viewdini.dialog.MsoPanelAlertDialog;
import com.pelvatix.viewdini.dialog.SharePopupDialog;
import com.pelvatix.viewdini.dialog.ShowTwitterPopupDialog;
import com.pelvatix.viewdini.dialog.TermsConditionFullDialog;
import com.pelvatix.viewdini.dialog.TermsConditionShortDialog;
import com.pelvatix.viewdini.phone.SplashActivityPhone;

import org.junit.Test;

/** ui.alert opens each dialog BaseActivity names, binds it in onOpen, and ui.alert(nil) closes it. */
public class DialogsTest extends AppTestCase {
    private static final Object[][] DIALOGS = {
        {"alert_dialog", GenericAlertDialog.class}, {"share_alert", SharePopupDialog.class},
        {"alert_error", AlertErrorDialog.class}, {"alert_fatal_error", AlertFatalErrorDialog.class},
        {"terms_condition_short", TermsConditionShortDialog.class}, {"terms_condition_full", TermsConditionFullDialog.class},
        {"mso_panel_alert", MsoPanelAlertDialog.class}, {"show_twitter_popup", ShowTwitterPopupDialog.class},
        {"facebook_share_dialog", FacebookShareDialog.class},
    };

    @Test
    public void alertOpensEachDialogAndAlertNilClosesIt() {
        startApp();
        SplashActivityPhone splash = startedActivity(SplashActivityPhone.class);
        for (Object[] dialog : DIALOGS) {
            lua("opened = nil ui.alert('" + dialog[0] + "', function(created, d) opened = tostring(created) end)");
            waitFor(dialog[0] + " shown", () -> splash.getSupportFragmentManager().findFragmentByTag("DialogFragment") != null);
            DialogFragment shown = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("DialogFragment");
            assertEquals(dialog[1], shown.getClass());
            assertTrue(dialog[0] + " is a dialog", shown.getDialog().isShowing());
            waitFor(dialog[0] + " onOpen", () -> global("opened").equals("true"));
            lua("ui.alert(nil)");
            waitFor(dialog[0] + " closed", () -> splash.getSupportFragmentManager().findFragmentByTag("DialogFragment") == null);
        }
        lua("ui.alert('alert_dialog', function(created, d) d.message.text = 'Saved' end)");
        waitFor("bound message", () -> {
            DialogFragment shown = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("DialogFragment");
            return shown != null && shown.getView() != null
                && "Saved".equals(((TextView) shown.getView().findViewById(R.id.message)).getText().toString());
        });
    }
}
