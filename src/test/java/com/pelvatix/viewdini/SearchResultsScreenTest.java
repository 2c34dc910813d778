package com.pelvatix.viewdini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.pelvatix.viewdini.ui.phone.MobiViewPager;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The search results screen, opened by Lua, shows the counts Lua binds and switches tabs. */
public class SearchResultsScreenTest extends ScreenTestCase {

    @Test
    public void resultCountsFromLuaAndTabSwitch() throws Exception {
        startApp();
        SearchResultsActivity search = open(SearchResultsActivity.class,
                "ui.loadshow('search_activity', function(ok, el)\n"
                + "  el.firstResultsText.text = 'All (12)'; el.seondResultsText.text = 'Movies (7)'\n"
                + "  el.thirdResultsText.text = 'TV (3)'; el.fourthResultsText.text = 'Web (2)'; el.fifthResultsText.text = 'People (0)'\n"
                + "  el.seondResultsText.onclick = function() el.firstResultsText.enabled = false; tab = 'movies' end\n"
                + "end)");
        waitFor("counts bound", () -> "People (0)".equals(search.fifthResultText.getText().toString()));
        assertEquals("All (12)", search.firstResultText.getText().toString());
        assertEquals(1, ((MobiViewPager) search.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(View.VISIBLE, search.findViewById(R.id.page_number_text_view).getVisibility());

        search.secondResultText.performClick();
        waitFor("tab switched", () -> "movies".equals(global("tab")));
        waitFor("first tab off", () -> !search.firstResultText.isEnabled());
        assertTrue(search.secondResultText.isEnabled());
        picture(search, "search-results", null);

        search.findViewById(R.id.back_btn).performClick();
        assertTrue(search.isFinishing());
    }

    /** Tablets: the search button and back close the open layers one at a time, in a fixed order. */
    @Test
    @Config(qualifiers = "sw600dp-w1280dp-h800dp-land")
    public void tabletClosesOneLayerPerPress() throws Exception {
        startApp();
        SearchResultsActivity search = open(SearchResultsActivity.class,
                "ui.loadshow('search_activity', function(ok, el)\n"
                + "  el.popup_layout.visible = true; el.browseLayout.visible = true; el.tvbtn.checked = true\n"
                + "  el.firstResultsText.text = 'All (4)'\n"
                + "end)");
        View popup = search.findViewById(R.id.popup_layout), browse = search.findViewById(R.id.browseLayout);
        View searchButton = search.findViewById(R.id.search_btn), searchBar = search.findViewById(R.id.searchbtn);
        waitFor("layers open", () -> popup.isShown() && browse.isShown());
        picture(search, "search-results-tablet", null);

        searchButton.performClick();
        assertFalse(popup.isShown());
        assertFalse(((ToggleButton) search.findViewById(R.id.tvbtn)).isChecked());
        assertTrue(browse.isShown());
        searchButton.performClick();
        assertFalse(browse.isShown());
        assertEquals(View.VISIBLE, search.findViewById(R.id.providerbtn).getVisibility());
        searchButton.performClick();
        assertEquals(View.VISIBLE, searchBar.getVisibility());
        searchButton.performClick();
        assertEquals(View.GONE, searchBar.getVisibility());

        search.findViewById(R.id.tvProvider_popup_layout).setVisibility(View.VISIBLE);
        search.findViewById(R.id.watchLayout).setVisibility(View.VISIBLE);
        search.onBackPressed();
        assertEquals(View.GONE, search.findViewById(R.id.tvProvider_popup_layout).getVisibility());
        search.onBackPressed();
        assertEquals(View.GONE, search.findViewById(R.id.watchLayout).getVisibility());
        assertFalse(search.isFinishing());
        search.onBackPressed();
        assertTrue(search.isFinishing());
    }
}
