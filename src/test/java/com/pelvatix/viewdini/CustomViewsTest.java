package com.pelvatix.viewdini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.pelvatix.viewdini.ui.MobiEditText;
import com.pelvatix.viewdini.ui.RatingsView;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** J30: the custom views of the main screen as Lua binds them: the tiles' ratings and the search box. */
public class CustomViewsTest extends MainScreenCase {
    @Test
    @Config(qualifiers = TABLET)
    public void ratingsShowTheirImageAndTheSearchBoxReportsToLua() {
        MainActivity main = openMain(MainActivity.class,
            "e.search.onrowclick = function(text) typed = text end e.search.onswipe = function() searched = e.search.text end");
        RatingsView pg = ((View) tile(main, "Tile one").getParent()).findViewById(R.id.featuredItemRatings);
        assertEquals(R.drawable.rating_pg, shadowOf(pg.getCompoundDrawables()[0]).getCreatedFromResId());
        assertEquals("", pg.getText().toString());
        RatingsView tv14 = ((View) tile(main, "Show one").getParent()).findViewById(R.id.featuredItemRatings);
        assertEquals(R.drawable.rating_tv14, shadowOf(tv14.getCompoundDrawables()[0]).getCreatedFromResId());

        MobiEditText search = main.findViewById(R.id.search);
        search.setText("bond");
        waitFor("the typed text in Lua", () -> global("typed").equals("bond"));
        assertTrue(search.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
        waitFor("the search sent to Lua", () -> global("searched").equals("bond"));
        assertEquals("bond", ((TextView) search).getText().toString());
    }
}
