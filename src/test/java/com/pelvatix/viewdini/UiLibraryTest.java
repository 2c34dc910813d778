package com.pelvatix.viewdini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.pelvatix.viewdini.phone.SplashActivityPhone;
import com.symerex.client.ui.android.LuaUiHost;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Lua opens a screen through ui and binds a table of values to its views; then the rules ui rests on. */
public class UiLibraryTest extends ScreenTestCase {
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

    /** A name no dialog has opens its screen; Lua's checked is not echoed to onchange, a click is. */
    @Test
    public void alertOfANameNoDialogHasOpensThatScreen() {
        startApp();
        SplashActivityPhone splash = startedActivity(SplashActivityPhone.class);
        FeaturedMoreActivity more = open(FeaturedMoreActivity.class, "ui.alert('featured_more_activity', function(ok, e)"
            + " e.pairing_button.onchange = function(on) changes = (changes or '') .. tostring(on) end"
            + " e.pairing_button.checked = true end)");
        assertNull(splash.getSupportFragmentManager().findFragmentByTag("DialogFragment"));
        ToggleButton pairing = more.findViewById(R.id.pairing_button);
        waitFor("checked from Lua", pairing::isChecked);
        pairing.performClick();
        waitFor("the click's onchange", () -> !global("changes").equals("nil"));
        assertEquals("false", global("changes"));
    }

    /**
     * A url loads into a plain WebView with a data url's charset, and the loaded page's html goes to
     * onloaded through the page bridge's one script method; a wrong value type or layout name is a
     * Lua error.
     */
    @Test
    public void urlsLoadIntoAWebViewAndWrongValuesAreLuaErrors() throws Exception {
        startApp();
        String url = "data:text/html;charset=ISO-8859-1,<p>Terms</p>";
        TermsAndConditionsActivity terms = open(TermsAndConditionsActivity.class,
            "ui.loadshow('terms_conditions', function(ok, e) terms = e"
            + " e.terms_of_use.onloaded = function(html, from) loaded = html .. ' ' .. from end e.terms_of_use.url = '" + url + "' end)");
        WebView web = terms.findViewById(R.id.terms_of_use);
        waitFor("the url loaded", () -> url.equals(shadowOf(web).getLastLoadedUrl()));
        assertEquals("ISO-8859-1", web.getSettings().getDefaultTextEncodingName());
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:HTML_CONTENT.onloadedCallback("));
        Object bridge = shadowOf(web).getJavascriptInterface("HTML_CONTENT");
        Method called = bridge.getClass().getMethod("onloadedCallback", String.class, String.class);
        assertNotNull("a page reaches only @JavascriptInterface methods", called.getAnnotation(JavascriptInterface.class));
        called.invoke(bridge, "<head><p>Terms</p></head>", url);
        waitFor("onloaded", () -> global("loaded").equals("<head><p>Terms</p></head> " + url));

        lua("_, visibleError = pcall(function() terms.agree_btn.visible = 'yes' end)"
            + " _, loadError = pcall(ui.load, 'no_such_layout')");
        assertTrue(global("visibleError"), global("visibleError").contains("Invalid lua type \"string\" for attribute \"visible\""));
        assertTrue(global("loadError"), global("loadError").contains("SysUi: no bundle for: no_such_layout"));
    }

    /** Rows of a ListView come from templates (a section row too); row clicks and changes reach Lua; setdata replaces rows, or with no position puts them in front; pages read back. */
    @Test
    public void listRowsComeFromTemplatesAndReportToLua() {
        startApp();
        SettingsActivity settings = open(SettingsActivity.class, "ui.loadshow('settings_activity', function(ok, e) settings = e"
            + " e.categories.templates = {default = {'featuredItemTitle.text', 'bmk_bookmark_btn1.checked', style = 'featured_tile_cell'},"
            + "  header = {'featuredItemTitle.text', style = 'featured_tile_cell'}}"
            + " e.categories.onrowclick = function(row) clicked = row[1] end"
            + " e.categories.onrowchange = function(row, view, on) changed = row[1] .. ' ' .. view .. ' ' .. tostring(on) end"
            + " e.categories.data = {{section = {header = 'Genres'}, template = 'header'}, {'Drama', true}, {'Comedy', false}, {'News', false}}"
            + " end)");
        ListView list = settings.findViewById(R.id.categories);
        waitFor("the rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals("Genres Drama Comedy News", titles(list));
        assertTrue(((ToggleButton) list.getChildAt(1).findViewById(R.id.bmk_bookmark_btn1)).isChecked());

        list.performItemClick(list.getChildAt(2), 2, 2);
        waitFor("the row click", () -> global("clicked").equals("Comedy"));
        list.getChildAt(3).findViewById(R.id.bmk_bookmark_btn1).performClick();
        waitFor("the row change", () -> global("changed").equals("News bmk_bookmark_btn1 true"));

        lua("settings.categories.setdata({{'Sport', true}}, 3, 1)");
        waitFor("the third row replaced", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return titles(list).equals("Genres Drama Sport News");
        });
        // New templates drop the rows and their views; setdata with no position then splices at the front.
        lua("settings.categories.templates = {default = {'featuredItemTitle.text', style = 'featured_tile_cell'}}"
            + " settings.categories.data = {{'Film'}, {'Music'}}");
        waitFor("the rows of the new templates", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return titles(list).equals("Film Music");
        });
        lua("settings.categories.setdata({{'Kids'}})");
        waitFor("a row put in front", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return titles(list).equals("Kids Film Music");
        });

        settings.pager.setCurrentItem(2);
        lua("pages = settings.settings_view_pager.pages page = settings.settings_view_pager.page");
        assertEquals("3", global("pages"));
        assertEquals("3", global("page"));
    }

    private static String titles(ListView list) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.append(i == 0 ? "" : " ").append(((TextView) list.getChildAt(i).findViewById(R.id.featuredItemTitle)).getText());
        }
        return titles.toString();
    }

    /** ui.backenable(false) hands Back to Lua's device_btn_back; ui.back() finishes the screen and its onClose runs. */
    @Test
    public void backenableHandsBackToLuaAndBackFinishesTheScreen() {
        startApp();
        AppUpgradeActivity upgrade = open(AppUpgradeActivity.class, "ui.loadshow('app_upgrade_alert', function(ok, e)"
            + " e.device_btn_back.onclick = function() backed = 'yes' end e.app_upgrade_title.text = 'Bound' end,"
            + " function() closed = 'yes' end)");
        waitFor("the bindings", () -> "Bound".equals(((TextView) upgrade.findViewById(R.id.app_upgrade_title)).getText().toString()));
        lua("ui.backenable(false)");
        upgrade.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        upgrade.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        waitFor("Lua's back button", () -> global("backed").equals("yes"));
        assertFalse(upgrade.isFinishing());

        lua("ui.backenable(true) ui.back()");
        waitFor("the screen finishing", upgrade::isFinishing);
        screen.pause().stop().destroy();
        waitFor("onClose", () -> global("closed").equals("yes"));
    }

    /** onCreate gets the screen as self; ui.load + ui.show make a layout's bundle the window; ui.navigate opens a url the app resolves. */
    @Test
    public void loadShowAndNavigate() {
        startApp();
        AppUpgradeActivity upgrade = open(AppUpgradeActivity.class,
            "ui.loadshow('app_upgrade_alert', nil, nil, function(self, args) me = self url = args.url end)");
        waitFor("onCreate", () -> global("url").equals("app_upgrade_alert"));
        lua("local overlay = ui.load('featured_overlay_list') overlay.featured_cell_text_title.text = 'Shown'"
            + " ui.show(overlay.overlay_container)");
        waitFor("the loaded layout as the window", () -> {
            TextView title = upgrade.findViewById(R.id.featured_cell_text_title);
            return title != null && "Shown".equals(title.getText().toString());
        });
        assertNull(upgrade.findViewById(R.id.app_upgrade_title));

        FeaturedMoreActivity more = open(FeaturedMoreActivity.class, "ui.navigate{self = me, url = 'featured_more_activity'}");
        assertEquals("featured_more_activity", more.getIntent().getDataString());
    }

    /** The address book's pick, the SMS composer and the mail composer report back to their Lua callbacks. */
    @Test
    public void addrbookSmsAndEmailReportTheirResultsToLua() {
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        startApp();
        AppUpgradeActivity upgrade = open(AppUpgradeActivity.class, "ui.loadshow('app_upgrade_alert')");
        lua("ui.addrbook(function(name, phone, email) picked = name .. ' ' .. phone .. ' ' .. email end)");
        IntentForResult pick = shadowOf(upgrade).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.intent.getData());
        shadowOf(upgrade).receiveResult(pick.intent, Activity.RESULT_OK,
            new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7)));
        waitFor("the picked contact", () -> global("picked").equals("Ann Lee 555-0100 ann@example.com"));

        lua("sent = tostring(ui.sms(function(ok) smsDone = tostring(ok) end, 'See you at eight'))");
        assertEquals("true", global("sent"));
        IntentForResult sms = shadowOf(upgrade).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_SENDTO, sms.intent.getAction());
        assertEquals("sms:", sms.intent.getDataString());
        assertEquals("See you at eight", sms.intent.getStringExtra("sms_body"));
        shadowOf(upgrade).receiveResult(sms.intent, Activity.RESULT_CANCELED, null);
        waitFor("the SMS result", () -> global("smsDone").equals("true"));

        lua("ui.email(function(ok) mailDone = tostring(ok) end, 'Tonight', '<b>Film</b> at eight', true)");
        IntentForResult mail = shadowOf(upgrade).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_SEND, mail.intent.getAction());
        assertEquals("text/html", mail.intent.getType());
        assertEquals("Tonight", mail.intent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Film at eight", mail.intent.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
        shadowOf(upgrade).receiveResult(mail.intent, Activity.RESULT_FIRST_USER, null);
        waitFor("the mail result", () -> global("mailDone").equals("false"));
    }

    /** The device's address book: contact 7, Ann Lee, with one phone number and one address. */
    public static class AddressBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            if (uri.getPathSegments().get(0).equals("contacts")) {
                MatrixCursor contact = new MatrixCursor(new String[] {"_id", "display_name", "has_phone_number"});
                contact.addRow(new Object[] {uri.getLastPathSegment(), "Ann Lee", 1});
                return contact;
            }
            MatrixCursor data = new MatrixCursor(new String[] {"data1"});
            if (Arrays.asList("7").equals(Arrays.asList(args))) {
                data.addRow(new Object[] {uri.getLastPathSegment().equals("phones") ? "555-0100" : "ann@example.com"});
            }
            return data;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String where, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }
    }

    /** A task another thread runs on the UI thread hands back its null result rather than leaving that thread waiting. */
    @Test
    public void aUiThreadCallReturnsANullResult() throws InterruptedException {
        startApp();
        startedActivity(SplashActivityPhone.class);
        Object[] got = {"nothing yet", false};
        Thread caller = new Thread(() -> got[0] = LuaUiHost.callOnUiThread(args -> {
            got[1] = true;
            return null;
        }, new Object[0]));
        caller.setDaemon(true);
        caller.start();
        for (int i = 0; i < 200 && caller.isAlive(); i++) {
            idle();
            caller.join(10);
        }
        assertFalse("the caller still waits", caller.isAlive());
        assertEquals("null true", got[0] + " " + got[1]);
    }
}
