package com.pelvatix.viewdini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.TextView;

import com.pelvatix.viewdini.phone.AboutActivity;
import com.pelvatix.viewdini.phone.TermsConditionActivity;
import com.pelvatix.viewdini.ui.phone.MobiViewPager;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Settings, opened by Lua, pages through its three pages (menu, terms, about) and back. */
public class SettingsScreenTest extends ScreenTestCase {

    private SettingsActivity openSettings(String onOpen) {
        startApp();
        return open(SettingsActivity.class, "ui.loadshow('settings_activity', function(ok, el) " + onOpen + " end)");
    }

    @Test
    public void pagesThroughThreePagesAndBack() throws Exception {
        SettingsActivity settings = openSettings("el.settings_show_header.text = 'Settings'");
        MobiViewPager pager = settings.pager;
        waitFor("header bound", () -> "Settings".equals(((TextView) settings.findViewById(R.id.settings_show_header)).getText().toString()));
        assertEquals(3, settings.pageCount);
        assertNotNull("first page arrow", settings.findViewById(R.id.viewpager_page_one_right_arrow_text));
        idle();
        picture(settings, "settings-page-one", null);

        pager.setCurrentItem(1);
        View help = settings.findViewById(R.id.settings_help_web);
        assertTrue("long press on the help page is swallowed", shadowOf(help).getOnLongClickListener().onLongClick(help));
        pager.setCurrentItem(2);
        idle();
        assertEquals(2, pager.getCurrentItem());
        picture(settings, "settings-page-three", null);

        settings.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
    }

    /** About and Terms open from Lua as screens of their own; About keeps a phone upright. */
    @Test
    public void aboutAndTermsOpenFromLua() {
        startApp();
        AboutActivity about = open(AboutActivity.class, "ui.loadshow('settings_about_activity', function() aboutOpened = 'yes' end)");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, about.getRequestedOrientation());
        waitFor("About's open callback", () -> global("aboutOpened").equals("yes"));
        TermsConditionActivity terms = open(TermsConditionActivity.class, "ui.loadshow('settings_terms_activity')");
        assertNotNull(terms.findViewById(R.id.settings_help_web));
    }

    /** Page one's back steps: the back button first brings back the grid, back first brings back the title. */
    @Test
    public void pageOneRestoresGridAndTitleBeforeLeaving() {
        SettingsActivity settings = openSettings("");
        View grid = settings.findViewById(R.id.grid_page), title = settings.findViewById(R.id.title);
        View scroller = settings.findViewById(R.id.scroller);
        grid.setVisibility(View.GONE);
        settings.findViewById(R.id.header_layout_settings).setVisibility(View.VISIBLE);
        settings.findViewById(R.id.settings_back_button).performClick();
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.header_layout_settings).getVisibility());
        assertFalse(settings.isFinishing());

        title.setVisibility(View.GONE);
        scroller.setVisibility(View.VISIBLE);
        settings.onBackPressed();
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals(View.GONE, scroller.getVisibility());
        assertFalse(settings.isFinishing());

        settings.findViewById(R.id.settings_back_button).performClick();
        assertTrue(settings.isFinishing());
    }

    /** Tablets have no pages: back closes the playlist, then the history, then the screen; the back button closes it. */
    @Test
    @Config(qualifiers = "sw600dp-w1280dp-h800dp-land")
    public void tabletBackClosesPlaylistThenHistory() throws Exception {
        SettingsActivity settings = openSettings("");
        View playlist = settings.findViewById(R.id.playlist_landing), history = settings.findViewById(R.id.history_landing);
        playlist.setVisibility(View.VISIBLE);
        history.setVisibility(View.VISIBLE);
        picture(settings, "settings-tablet", null);
        settings.onBackPressed();
        assertEquals(View.GONE, playlist.getVisibility());
        assertEquals(View.VISIBLE, history.getVisibility());
        settings.onBackPressed();
        assertEquals(View.GONE, history.getVisibility());
        assertFalse(settings.isFinishing());
        settings.findViewById(R.id.settings_back_button).performClick();
        assertTrue(settings.isFinishing());
    }
}
