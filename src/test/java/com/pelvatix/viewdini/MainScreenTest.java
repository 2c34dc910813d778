package com.pelvatix.viewdini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.pelvatix.viewdini.phone.MainActivityPhone;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * main.lua's main screen, its featured pages bound from Lua, on a phone and on a
 * tablet; then the rules its pagers, Back handling and tile overlay rest on.
 */
public class MainScreenTest extends MainScreenCase {
    /** Long-presses the tile's thumbnail: the overlay shows its title until its close button goes. */
    static void overlayShowsAndCloses(Activity main, TextView tile, String picture) throws Exception {
        ((View) tile.getParent()).findViewById(R.id.featured_tile_url_thumb).performLongClick();
        idle();
        assertEquals(tile.getText().toString(), ((TextView) main.findViewById(R.id.featured_cell_text_title)).getText().toString());
        savePicture(main, picture);
        main.findViewById(R.id.close_button).performClick();
        assertNull(main.findViewById(R.id.featured_popup_table));
    }

    @Test
    public void phoneShowsBothPagersSwipesTheIndicatorAndShowsTheTileOverlay() throws Exception {
        MainActivityPhone main = openMain(MainActivityPhone.class, "e.viewpager2.onrowclick = function(page) panel_page = page end");
        TextView tile = tile(main, "Tile one");
        assertEquals(3, tiles(page(tile)));
        savePicture(main, "main-phone");

        swipeLeft(main.findViewById(R.id.viewpager2));
        waitFor("the panel pager's page reported to Lua", () -> global("panel_page").equals("1"));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.home_tab_selection_indicator).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.discover_tab_selection_indicator).getVisibility());
        assertNotNull(main.findViewById(R.id.left_arrow));
        assertNotNull(main.findViewById(R.id.right_arrow));

        overlayShowsAndCloses(main, tile, "main-phone-overlay");
    }

    @Test
    @Config(qualifiers = TABLET)
    public void tabletShowsTemplatesFlipsTilesOpensTheMenuAndShowsTheTileOverlay() throws Exception {
        MainActivity main = openMain(MainActivity.class,
            "e.pairing_button.onchange = function(on) e.left_menu.visible = on; e.slidinemenu_button.visible = on end");
        TextView tile = tile(main, "Tile one");
        assertEquals(3, tiles(page(tile)));
        assertEquals(4, tiles(page(tile(main, "Show one"))));
        savePicture(main, "main-tablet");

        ToggleButton menuButton = main.findViewById(R.id.pairing_button);
        menuButton.performClick();
        waitFor("the left menu", () -> main.findViewById(R.id.left_menu).isShown());
        savePicture(main, "main-tablet-menu");
        main.onBackPressed();
        assertFalse(main.findViewById(R.id.left_menu).isShown());
        assertFalse(menuButton.isChecked());

        overlayShowsAndCloses(main, tile, "main-tablet-overlay");

        waitFor("a tile of the first group to flip", () -> {
            for (Object each : AutoFlipLayout.oneList) {
                if (((View) each).getRotationY() != 0) {
                    return true;
                }
            }
            return false;
        });
    }

    /** New featured data whose third page names a curation the app doesn't know. */
    static final String UNKNOWN_CURATION = "main.various_pager.data = {"
        + " {section = {header = 'MOVIES;FEATURED', footer = 'curation_sample_1'}}, {'Tile one', 'm1', '', 'PG', '', '', '', '', '', false, '', false},"
        + " {section = {header = 'TV;FEATURED', footer = 'curation_sample_3'}}, {'Show one', 't1', '', 'TV-14', '', '', '', '', '', false, '', false},"
        + " {section = {header = 'NEW;FEATURED', footer = 'curation_sample_99'}}, {'New one', 'n1', '', 'G', '', '', '', '', '', false, '', false},"
        + " {'New two', 'n2', '', 'G', '', '', '', '', '', false, '', false}, {'New three', 'n3', '', 'G', '', '', '', '', '', false, '', false},"
        + " {'New four', 'n4', '', 'G', '', '', '', '', '', false, '', false}}";

    @Test
    @Config(qualifiers = TABLET)
    public void tabletPageOfAnUnknownCurationFallsBackToTheFirstSample() {
        unknownCurationFallsBackToTheFirstSample(openMain(MainActivity.class, ""));
    }

    @Test
    public void phonePageOfAnUnknownCurationFallsBackToTheFirstSample() {
        unknownCurationFallsBackToTheFirstSample(openMain(MainActivityPhone.class, ""));
    }

    /** Turning to that page shows it laid out as curation_sample_1 (three tiles of four). */
    private void unknownCurationFallsBackToTheFirstSample(Activity main) {
        tile(main, "Tile one");
        lua(UNKNOWN_CURATION + " main.various_pager.page = 2");
        assertEquals(3, tiles(page(tile(main, "New one"))));
    }

    @Test
    @Config(qualifiers = TABLET)
    public void tabletBackClosesOneLayerAtATime() throws Exception {
        MainActivity main = openMain(MainActivity.class, "");
        TextView tile = tile(main, "Tile one");
        lua("main.left_menu.visible = true main.slidinemenu_button.visible = true main.pairing_button.checked = true"
            + " main.detail_slideinlayout_right.visible = true main.btn_detailpage_left.visible = true"
            + " main.sharelayout_right.visible = true main.sharebtn_layout.visible = true");
        waitFor("the menus and share panel", () -> main.findViewById(R.id.sharebtn_layout).isShown());
        ((View) tile.getParent()).findViewById(R.id.featured_tile_url_thumb).performLongClick();

        main.onBackPressed();
        assertFalse(main.findViewById(R.id.left_menu).isShown() || main.findViewById(R.id.slidinemenu_button).isShown());
        assertFalse(((ToggleButton) main.findViewById(R.id.pairing_button)).isChecked());
        assertTrue(main.findViewById(R.id.featured_popup_table).isShown());
        main.onBackPressed();
        assertFalse(main.findViewById(R.id.featured_popup_table).isShown());
        assertTrue(main.findViewById(R.id.detail_slideinlayout_right).isShown());
        main.onBackPressed();
        assertFalse(main.findViewById(R.id.detail_slideinlayout_right).isShown() || main.findViewById(R.id.btn_detailpage_left).isShown());
        assertTrue(main.findViewById(R.id.sharelayout_right).isShown());
        main.onBackPressed();
        assertFalse(main.findViewById(R.id.sharelayout_right).isShown() || main.findViewById(R.id.sharebtn_layout).isShown());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backKeyClosesTheOpenPanelThenLeaves() {
        MainActivityPhone main = openMain(MainActivityPhone.class,
            "e.btn_detailpage_close.onclick = function() closed = 'yes' e.show_settings.visible = true end");
        lua("main.show_settings.visible = false");
        waitFor("settings hidden", () -> !main.findViewById(R.id.show_settings).isShown());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        waitFor("the close button's Lua handler", () -> global("closed").equals("yes"));
        assertFalse(main.isFinishing());
        waitFor("settings shown again", () -> main.findViewById(R.id.show_settings).isShown());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void theOverlayOpensItsTileGoesBehindBackAndLuaRemovesIt() {
        MainActivityPhone main = openMain(MainActivityPhone.class, "");
        TextView tile = tile(main, "Tile one");
        ((View) tile.getParent()).findViewById(R.id.featured_tile_url_thumb).performLongClick();
        main.findViewById(R.id.featured_popup_table).performClick();
        waitFor("the tile opened in Lua", () -> global("opened").equals("Tile one featured_tile_url_thumb"));

        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertFalse(main.findViewById(R.id.featured_popup_table).isShown());
        lua("main.various_pager.selected = -1");
        waitFor("the overlay removed", () -> main.findViewById(R.id.featured_popup_table) == null);
    }

    @Test
    public void panelArrowsAndTabsFollowTheFirstMiddleAndLastPage() {
        MainActivityPhone main = openMain(MainActivityPhone.class, "");
        lua("main.viewpager2.page = 4");
        waitFor("the last panel", () -> main.findViewById(R.id.guide_tab_selection_indicator).isShown());
        assertNotNull(main.findViewById(R.id.left_arrow));
        assertNull(main.findViewById(R.id.right_arrow));
        lua("main.viewpager2.page = 1");
        waitFor("the first panel", () -> main.findViewById(R.id.home_tab_selection_indicator).isShown());
        assertNull(main.findViewById(R.id.left_arrow));
        assertEquals(main.getString(R.string.browse_page_one_stub_text),
            ((TextView) main.findViewById(R.id.viewpager_page_one_right_arrow_text)).getText().toString());
    }

    @Test
    public void featuredPagesComeBackWhenLuaOpensTheScreenAgain() {
        openMain(MainActivityPhone.class, "");
        lua("ui.loadshow('main')");
        MainActivityPhone again = startedActivity(MainActivityPhone.class);
        assertEquals(3, tiles(page(tile(again, "Tile one"))));
    }
}
