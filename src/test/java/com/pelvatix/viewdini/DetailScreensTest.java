package com.pelvatix.viewdini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.annotation.Config;

import com.pelvatix.viewdini.phone.MainActivityPhone;
import com.pelvatix.viewdini.phone.SplashActivityPhone;
import com.pelvatix.viewdini.ui.CustomViewPager;

/**
 * From the app's start, Lua opens each detail screen through ui on a phone and on a
 * tablet; its pager pages with the arrows of the first/middle/last rule, the share overlay opens and
 * closes, the ratings view shows the drawable of the bound rating. Pictures: app/target/screens.
 * Then the rules they rest on: Back closes the top layer first, the series label is clicked again
 * on focus, the comments page scrolls from the top.
 */
public class DetailScreensTest extends AppTestCase {
    private static final String TABLET = "sw600dp-w1280dp-h800dp-land";

    /**
     * Starts the app. Once main.lua has gone from the splash screen on to the main screen (whose
     * clearToMain broadcast finishes the screens then open), Lua opens the screen.
     */
    private <T extends Activity> T open(Class<T> cls, String screen, String onOpen) throws Exception {
        startApp();
        if (VideoPortalApp.isTablet) {
            startedActivity(SplashActivity.class);
        } else {
            startedActivity(SplashActivityPhone.class);
        }
        String main = (VideoPortalApp.isTablet ? MainActivity.class : MainActivityPhone.class).getName();
        waitFor("the main screen's start", () -> {
            Intent started = shadowOf(app).getNextStartedActivity();
            return started != null && started.getComponent().getClassName().equals(main);
        });
        return next(cls, screen, onOpen);
    }

    /** ui.loadshow(screen) from the screen open now; onOpen runs with e, kept as element. */
    private <T extends Activity> T next(Class<T> cls, String screen, String onOpen) throws Exception {
        lua("opened = false; ui.loadshow('" + screen + "', function(ok, e) element = e\n" + onOpen + "\nopened = true end)");
        T activity = startedActivity(cls);
        waitFor(screen + "'s onOpen", () -> global("opened").equals("true"));
        idle();
        return activity;
    }

    /** Runs Lua on the open screen's element e and waits until its views show the result. */
    private void luaOnScreen(String chunk, BooleanSupplier shown) throws Exception {
        lua("local e = element; " + chunk);
        waitFor(chunk, shown);
    }

    private int id(String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    private static String arrows(Activity activity) {
        return (activity.findViewById(R.id.left_arrow) != null ? "<" : "") + (activity.findViewById(R.id.right_arrow) != null ? ">" : "");
    }

    /** The arrows on each page of a phone pager, paged as a swipe ends. */
    private String pageThrough(Activity activity, ViewPager pager) {
        StringBuilder shown = new StringBuilder(arrows(activity));
        for (int i = 1; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i);
            idle();
            shown.append(' ').append(arrows(activity));
        }
        return shown.toString();
    }

    /** The arrows on each page of a tablet pager, paged by Lua through the pager's page. */
    private String pageThrough(Activity activity, String pagerId, int pages) throws Exception {
        CustomViewPager pager = (CustomViewPager) activity.findViewById(id(pagerId));
        StringBuilder shown = new StringBuilder(arrows(activity));
        for (int page = 2; page <= pages; page++) {
            int item = page - 1;
            luaOnScreen("e." + pagerId + ".page = " + page, () -> pager.getCurrentItem() == item);
            shown.append(' ').append(arrows(activity));
        }
        return shown.toString();
    }

    private static int ratingColour(Activity activity, int id) {
        BitmapDrawable drawable = (BitmapDrawable) ((TextView) activity.findViewById(id)).getCompoundDrawables()[0];
        return drawable.getBitmap().getPixel(1, 1);
    }

    /** Lua shows the share overlay with its close button; Back hides both and stays on the screen. */
    private void shareOpensAndCloses(Activity activity, String overlay, String button) throws Exception {
        View shown = activity.findViewById(id(overlay));
        luaOnScreen("e." + overlay + ".visible = true; e." + button + ".visible = true", shown::isShown);
        save(activity, activity.getClass().getSimpleName() + "-tablet-share");
        activity.onBackPressed();
        assertFalse(shown.isShown());
        assertEquals(View.GONE, activity.findViewById(id(button)).getVisibility());
        assertFalse(activity.isFinishing());
    }

    /** Back on a phone takes the arrows away and leaves the screen. */
    private static void backLeaves(Activity activity) {
        activity.onBackPressed();
        assertEquals("", arrows(activity));
        assertTrue(activity.isFinishing());
    }

    private static void save(Activity activity, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the frames that lay it out
        savePicture(activity, name);
    }

    @Test
    public void movieDetailOnAPhone() throws Exception {
        MovieDetailActivity movie = open(MovieDetailActivity.class, "movie_detail_activity",
            "e.title.text = 'Heat'; e.synopsis_movie_content_rating.text = 'PG-13'");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, movie.getRequestedOrientation());
        assertEquals(0xFFF9A825, ratingColour(movie, R.id.synopsis_movie_content_rating));
        assertEquals("> <> <> <> <", pageThrough(movie, (ViewPager) movie.findViewById(R.id.various_pager)));
        save(movie, "movie-phone");
        backLeaves(movie);
    }

    @Test
    @Config(qualifiers = TABLET)
    public void movieDetailOnATablet() throws Exception {
        MovieDetailActivity movie = open(MovieDetailActivity.class, "movie_detail_activity",
            "e.title.text = 'Heat'; e.synopsis_movie_content_rating.text = 'R'");
        save(movie, "movie-tablet");
        assertEquals(0xFFC62828, ratingColour(movie, R.id.synopsis_movie_content_rating));
        assertEquals("> <> <", pageThrough(movie, "various_pager", 3));
        shareOpensAndCloses(movie, "share_overlay", "share_overlay_button");
    }

    @Test
    public void seriesDetailOnAPhone() throws Exception {
        SeriesDetailActivity series = open(SeriesDetailActivity.class, "series_detail_activity",
            "e.title.text = 'Lost'; e.synopsis_serie_content_rating.text = 'TV-14'");
        assertEquals(0xFFD84315, ratingColour(series, R.id.synopsis_serie_content_rating));
        assertEquals("> <> <> <> <> <> <", pageThrough(series, (ViewPager) series.findViewById(R.id.view_pager)));
        save(series, "series-phone");
        backLeaves(series);
    }

    @Test
    @Config(qualifiers = TABLET)
    public void seriesDetailOnATablet() throws Exception {
        SeriesDetailActivity series = open(SeriesDetailActivity.class, "series_detail_activity",
            "e.title.text = 'Lost'; e.synopsis_serie_content_rating.text = 'TV-14'");
        save(series, "series-tablet");
        assertEquals(0xFFD84315, ratingColour(series, R.id.synopsis_serie_content_rating));
        assertEquals("> <> <", pageThrough(series, "view_pager", 3));
        shareOpensAndCloses(series, "share_overlay", "navigation_share_button");
    }

    @Test
    public void webSeriesDetailOnAPhone() throws Exception {
        WebSeriesDetailActivity web = open(WebSeriesDetailActivity.class, "web_detail_activity",
            "e.title.text = 'Clip'; e.synopsis_web_content_rating.text = 'TV-MA'");
        assertEquals(0xFF4E342E, ratingColour(web, R.id.synopsis_web_content_rating));
        assertEquals("> <> <> <> <> <", pageThrough(web, (ViewPager) web.findViewById(R.id.web_view_pager)));
        save(web, "web-phone");
        backLeaves(web);
    }

    @Test
    @Config(qualifiers = TABLET)
    public void webSeriesDetailOnATablet() throws Exception {
        WebSeriesDetailActivity web = open(WebSeriesDetailActivity.class, "web_detail_activity",
            "e.title.text = 'Clip'; e.synopsis_web_content_rating.text = 'TV-MA'");
        save(web, "web-tablet");
        assertEquals(0xFF4E342E, ratingColour(web, R.id.synopsis_web_content_rating));
        assertEquals("> <> <", pageThrough(web, "web_view_pager", 3));
        shareOpensAndCloses(web, "share_overlay_profile", "profile_navigation_share_button");
    }

    @Test
    public void talentDetailOnAPhone() throws Exception {
        TalentDetailActivity talent = open(TalentDetailActivity.class, "talent_detail_activity", "e.title.text = 'An actor'");
        assertEquals("> <", pageThrough(talent, (ViewPager) talent.findViewById(R.id.detail_view_pager)));
        save(talent, "talent-phone");
        backLeaves(talent);
    }

    @Test
    @Config(qualifiers = TABLET)
    public void talentDetailOnATablet() throws Exception {
        TalentDetailActivity talent = open(TalentDetailActivity.class, "talent_detail_activity", "e.title.text = 'An actor'");
        save(talent, "talent-tablet");
        shareOpensAndCloses(talent, "share_overlay", "navigation_share_button");
    }

    /** The layers each Back closes, in order, until Back leaves the screen. */
    private String closedByBack(Activity activity, String... layers) {
        StringBuilder closed = new StringBuilder();
        while (!activity.isFinishing()) {
            activity.onBackPressed();
            for (String layer : layers) {
                View view = activity.findViewById(id(layer));
                if (view.getTag() == null && !view.isShown()) {
                    view.setTag(layer);
                    closed.append(layer).append(' ');
                }
            }
        }
        return closed.append("left").toString();
    }

    @Test
    @Config(qualifiers = TABLET)
    public void onATabletBackClosesTheTopLayerFirst() throws Exception {
        String show = "for _, id in ipairs(layers) do e[id].visible = true end";
        MovieDetailActivity movie = open(MovieDetailActivity.class, "movie_detail_activity",
            "layers = {'left_menu', 'share_overlay', 'detail_slideinlayout_right'}; e.pairing_button.checked = true; " + show);
        assertEquals("left_menu share_overlay detail_slideinlayout_right left",
            closedByBack(movie, "left_menu", "share_overlay", "detail_slideinlayout_right"));
        assertFalse(((CompoundButton) movie.findViewById(R.id.pairing_button)).isChecked());

        SeriesDetailActivity series = next(SeriesDetailActivity.class, "series_detail_activity",
            "layers = {'playlist_landing', 'share_overlay', 'history_landing', 'share_overlay_profile'}; " + show);
        assertEquals("playlist_landing share_overlay history_landing share_overlay_profile left",
            closedByBack(series, "playlist_landing", "share_overlay", "history_landing", "share_overlay_profile"));

        WebSeriesDetailActivity web = next(WebSeriesDetailActivity.class, "web_detail_activity",
            "layers = {'share_overlay', 'fullscreen_landing', 'next_video_button'}; " + show);
        assertEquals("share_overlay fullscreen_landing next_video_button left",
            closedByBack(web, "share_overlay", "fullscreen_landing", "next_video_button"));

        TalentDetailActivity talent = next(TalentDetailActivity.class, "talent_detail_activity",
            "layers = {'playlist_landing', 'history_landing'}; " + show);
        assertEquals("playlist_landing history_landing left", closedByBack(talent, "playlist_landing", "history_landing"));
    }

    @Test
    @Config(qualifiers = TABLET)
    public void theSeriesLabelIsClickedAgainWhenTheScreenRegainsFocus() throws Exception {
        SeriesDetailActivity series = open(SeriesDetailActivity.class, "series_detail_activity", "");
        int[] clicks = new int[1];
        series.findViewById(R.id.series_label).setOnClickListener(v -> clicks[0]++);
        series.onWindowFocusChanged(false);
        series.onWindowFocusChanged(true);
        assertEquals(1, clicks[0]);
    }

    @Test
    public void theSeriesCommentsPageScrollsFromTheTop() throws Exception {
        SeriesDetailActivity series = open(SeriesDetailActivity.class, "series_detail_activity",
            "e.comments_text.text = string.rep('comment\\n', 80)");
        ViewPager pager = (ViewPager) series.findViewById(R.id.view_pager);
        pager.setCurrentItem(1);
        idle();
        TextView comments = (TextView) series.findViewById(R.id.comments_text);
        comments.scrollTo(0, 40);
        pager.setCurrentItem(2);
        idle();
        assertEquals(0, comments.getScrollY());
        assertTrue(comments.getMovementMethod() instanceof ScrollingMovementMethod);
    }
}
