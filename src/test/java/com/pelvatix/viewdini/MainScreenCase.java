package com.pelvatix.viewdini;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Opens the main screen from the app's start with featured pages bound from Lua, and finds its tiles. */
public abstract class MainScreenCase extends ScreenTestCase {
    static final String TABLET = "sw600dp-w1280dp-h800dp-land";

    /** Starts the app, waits for main.lua's main screen, then opens it again from Lua with featured data and the given bindings. */
    <T extends Activity> T openMain(Class<T> type, String bindings) {
        startApp();
        if (type == MainActivity.class) {
            startedActivity(SplashActivity.class);
        } else {
            startedActivity(com.pelvatix.viewdini.phone.SplashActivityPhone.class);
        }
        startedActivity(type);
        lua("ui.loadshow('main', function(ok, e)"
            + " main = e e.various_pager.onrowchange = function(row, what) opened = row[1] .. ' ' .. what end " + bindings
            + " e.various_pager.data = {"
            + "  {section = {header = 'MOVIES;FEATURED', footer = 'curation_sample_1'}},"
            + "  {'Tile one', 'm1', '', 'PG', '', '', '', '', '', false, 'A film', true},"
            + "  {'Tile two', 'm2', '', 'R', '', '', '', '', '', true, '', false},"
            + "  {'Tile three', 'm3', '', 'G', '', '', '', '', '', false, '', false},"
            + "  {'Tile four', 'm4', '', 'G', '', '', '', '', '', false, '', false},"
            + "  {section = {header = 'TV;FEATURED', footer = 'curation_sample_3'}},"
            + "  {'Show one', 't1', '', 'TV-14', '', '', '', '', '', false, '', false}}"
            + " end)");
        return startedActivity(type);
    }

    /** The title view of the shown tile with this text. */
    static TextView tile(Activity activity, String title) {
        TextView[] found = new TextView[1];
        waitFor(title, () -> (found[0] = find(activity.getWindow().getDecorView(), title)) != null);
        return found[0];
    }

    static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The featured page (the template inside it) that holds this tile. */
    static ViewGroup page(TextView tile) {
        View view = tile;
        while (!(view instanceof com.pelvatix.viewdini.ui.FeaturedLayout)) {
            view = (View) view.getParent();
        }
        return (ViewGroup) view;
    }

    static int tiles(View view) {
        int count = view instanceof AutoFlipLayout ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            count += tiles(((ViewGroup) view).getChildAt(i));
        }
        return count;
    }

    /** A finger drag from right to left across the view. */
    static void swipeLeft(View view) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f, from = view.getWidth() * 0.9f, to = view.getWidth() * 0.1f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, to, y, 0));
        idle();
    }
}
