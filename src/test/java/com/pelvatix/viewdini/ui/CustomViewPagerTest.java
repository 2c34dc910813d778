package com.pelvatix.viewdini.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;

/** The tablet detail pager: page widths, current page, offscreen limit, swipe, saved state. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "land")
public class CustomViewPagerTest {
    private Activity activity;
    private DetailScreenViewPager pager;
    private SeriesDetailPagerAdapter adapter;
    private final List<String> events = new ArrayList<String>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        pager = new DetailScreenViewPager(activity, null);
        pager.setOnPageChangeListener(new OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
                events.add("state " + state);
            }

            public void onPageScrolled(int position, float offset, int offsetPixels) {
            }

            public void onPageSelected(int position) {
                events.add("selected " + position);
            }
        });
        adapter = new SeriesDetailPagerAdapter(activity);
        pager.setAdapter(adapter);
        activity.setContentView(pager);
        pager.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1280, 800);
    }

    @Test
    public void pagesStandAtTheirWidthsAndOnlyTheOffscreenLimitStays() {
        View[] pages = adapter.createViews(activity.getLayoutInflater());
        assertEquals(3, pager.getChildCount());
        assertEquals(Arrays.asList(0, 1280, 1280, 1280, 2560, 1280), Arrays.asList(pages[0].getLeft(),
            pages[0].getWidth(), pages[1].getLeft(), pages[1].getWidth(), pages[2].getLeft(), pages[2].getWidth()));

        pager.setCurrentItem(2);
        assertEquals(2560, pager.getScrollX());
        assertEquals(3, pager.getProperty(33));
        assertEquals(Arrays.asList("selected 2"), events);

        pager.setOffscreenPageLimit(1);
        assertNull(pages[0].getParent());
        assertEquals(2, pager.getChildCount());
        pager.setProperty(33, 1);
        assertEquals(0, pager.getCurrentItem());
        assertSame(pager, pages[0].getParent());
        assertNull(pages[2].getParent());
    }

    @Test
    public void aSwipePastHalfAPageMovesToTheNextPage() {
        long t = SystemClock.uptimeMillis();
        float[] xs = {1000, 900, 300, 300};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < xs.length; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, actions[i], xs[i], 400, 0));
        }
        assertEquals(1, pager.getCurrentItem());
        assertEquals(Arrays.asList("state 1", "state 2", "selected 1"), events);
        assertEquals(2, pager.getProperty(33));
    }

    @Test
    public void theSavedStateBringsBackTheCurrentPage() {
        pager.setCurrentItem(2);
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(pager.onSaveInstanceState(), 0);
        parcel.setDataPosition(0);
        Parcelable state = parcel.readParcelable(CustomViewPager.class.getClassLoader());

        DetailScreenViewPager rebuilt = new DetailScreenViewPager(activity, null);
        rebuilt.onRestoreInstanceState(state);
        rebuilt.setAdapter(new SeriesDetailPagerAdapter(activity));
        assertEquals(2, rebuilt.getCurrentItem());
    }
}
