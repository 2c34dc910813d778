package com.pelvatix.viewdini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvatix.viewdini.phone.FilterActivity;
import com.pelvatix.viewdini.phone.MainActivityPhone;
import com.pelvatix.viewdini.phone.SplashActivityPhone;
import com.pelvatix.viewdini.ui.CheckableRelativeLayout;
import com.pelvatix.viewdini.ui.MobiEditText;
import com.pelvatix.viewdini.ui.RatingsView;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The custom views of the app's screens as Lua binds them. */
public class CustomViewsTest extends MainScreenCase {
    @Test
    @Config(qualifiers = TABLET)
    public void ratingsShowTheirImageAndTheSearchBoxReportsToLua() {
        MainActivity main = openMain(MainActivity.class,
            "e.search.onchange = function(text) typed = text end e.search.onclick = function() searched = e.search.text end");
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

    /**
     * The detail and list screens' custom views as Lua binds them: the synopsis wraps beside its
     * image and spills the rest below it; the seasons button takes Lua's colour and reports its
     * click (through its delegate, as Lua's onclick); the filter list scrolls to Lua's position and
     * its checkable rows show and report their state; the category grid takes its full height.
     */
    @Test
    @Config(qualifiers = TABLET)
    public void detailAndListScreensBindTheirCustomViews() throws Exception {
        startApp();
        String synopsis = "A heist crew plans one last job while a detective closes in. ".repeat(40).trim();
        MovieDetailActivity movie = open(MovieDetailActivity.class,
            "ui.loadshow('movie_detail_activity', function(ok, e) e.synopsis_movie_text.text = '" + synopsis + "' end)");
        TextView text = movie.findViewById(R.id.synopsis_movie_text), rest = movie.findViewById(R.id.secondary_text);
        waitFor("the synopsis", () -> text.getText().toString().equals(synopsis) && text.getMaxLines() < Integer.MAX_VALUE);
        picture(movie, "custom-views-synopsis", null);
        assertEquals(150 / 14 - 1, text.getMaxLines()); // a 150 px image over 14 px text, one line less on a tablet
        assertEquals(synopsis, synopsis.substring(0, text.getLayout().getLineEnd(text.getMaxLines() - 1)) + rest.getText());

        SeriesDetailActivity series = open(SeriesDetailActivity.class, "ui.loadshow('series_detail_activity', function(ok, e)"
            + " e.series_label.placeholder = '#FFC62828' e.series_label.onclick = function() seasons = 'shown' end end)");
        Button label = series.findViewById(R.id.series_label);
        waitFor("the label's colour", () -> label.getCurrentTextColor() == 0xFFC62828);
        label.performClick();
        waitFor("the click in Lua", () -> global("seasons").equals("shown"));

        FilterActivity filter = open(FilterActivity.class, "ui.loadshow('filter_activity', function(ok, e) local g = e.filter_genre_table"
            + " g.templates = {default = {'filter_cell_text_title.text', 'filter_cell', style = 'filter_popup_cell'}}"
            + " local rows = {} for i = 1, 20 do rows[i] = {'Genre ' .. i, i == 6} end g.data = rows"
            + " g.onrowchange = function(row, cell, checked) picked = row[1] .. ' ' .. tostring(checked) end g.position = 5 end)");
        ListView genres = filter.findViewById(R.id.filter_genre_table);
        waitFor("the list at Lua's position", () -> genres.getChildCount() > 0 && genres.getFirstVisiblePosition() == 4);
        picture(filter, "custom-views-filter", null);
        for (int i = 0; i < 3; i++) {
            CheckableRelativeLayout row = (CheckableRelativeLayout) genres.getChildAt(i);
            String state = row.isChecked() + " " + row.findViewById(R.id.filter_cell_text_title).isSelected() + " "
                + ((CheckedTextView) row.findViewById(R.id.checkbox)).isChecked();
            assertEquals("Genre " + (5 + i), (i == 1 ? "true true true" : "false false false"), state);
        }
        genres.performItemClick(genres.getChildAt(0), 4, 4);
        waitFor("the row's new state in Lua", () -> global("picked").equals("Genre 5 true"));

        MsoCategoryActivity mso = open(MsoCategoryActivity.class, "ui.loadshow('mso_category_screen', function(ok, e) local g = e.category_grid_view"
            + " g.templates = {default = {'mso_category_text.text', style = 'mso_category_cell'}}"
            + " g.data = {{'News'}, {'Sports'}, {'Kids'}, {'Movies'}, {'Music'}, {'Drama'}, {'Local'}} g.visible = true end)");
        GridView grid = mso.findViewById(R.id.category_grid_view);
        waitFor("the categories", () -> grid.getChildCount() == 7);
        picture(mso, "custom-views-categories", null);
        assertEquals(3 * grid.getChildAt(0).getHeight(), grid.getLayoutParams().height); // all three rows, fixed
        assertEquals(grid.getLayoutParams().height, grid.getHeight());
    }

    /** On a phone the movie's synopsis keeps to three lines, and its More line shows only when the text needs more. */
    @Test
    public void onAPhoneTheSynopsisShowsMoreOnlyForLongerText() throws Exception {
        startApp();
        startedActivity(SplashActivityPhone.class);
        startedActivity(MainActivityPhone.class); // the main screen takes the screen's width
        String longer = "A heist crew plans one last job while a detective closes in. ".repeat(20).trim();
        MovieDetailActivity movie = open(MovieDetailActivity.class,
            "ui.loadshow('movie_detail_activity', function(ok, e) movie = e e.content_synopsis1.text = '" + longer + "' end)");
        TextView synopsis = movie.findViewById(R.id.content_synopsis1);
        View more = ((ViewGroup) synopsis.getParent()).getChildAt(2);
        waitFor("the long synopsis", () -> synopsis.getText().toString().equals(longer));
        for (int drawing = 0; drawing < 2; drawing++) // the first applies the rule, the second shows it
            picture(movie, "custom-views-synopsis-phone-long", null);
        assertEquals(View.VISIBLE, more.getVisibility());
        assertEquals(TextUtils.TruncateAt.END, synopsis.getEllipsize());
        assertEquals(3, synopsis.getLineCount());

        lua("movie.content_synopsis1.text = 'A heist.'");
        waitFor("the short synopsis", () -> synopsis.getText().toString().equals("A heist."));
        for (int drawing = 0; drawing < 2; drawing++)
            picture(movie, "custom-views-synopsis-phone", null);
        assertEquals(View.GONE, more.getVisibility());
        assertEquals(3, synopsis.getMaxLines());
    }
}
