package com.pelvatix.viewdini.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvatix.viewdini.R;
import com.pelvatix.viewdini.ui.custom.ArrowsHelper;
import com.pelvatix.viewdini.ui.custom.CustomFacedButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The swipe arrows of the paged screens: first, middle and last page, title, hidden on drag and on dismissal. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ArrowsTest {

    private static String arrows(Activity activity) {
        return (activity.findViewById(R.id.left_arrow) != null ? "<" : "") + (activity.findViewById(R.id.right_arrow) != null ? ">" : "");
    }

    @Test
    public void theArrowsShowWhereTheUserCanSwipe() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FeaturedPageAdapter adapter = new FeaturedPageAdapter(activity);

        adapter.showIndicatorForPosition(0);
        assertEquals(">", arrows(activity));
        View shown = (View) activity.findViewById(R.id.right_arrow).getParent();
        assertEquals((int) (18 * activity.getResources().getDisplayMetrics().density),
            ((ViewGroup.MarginLayoutParams) shown.getLayoutParams()).bottomMargin);
        adapter.showIndicatorForPosition(1);
        assertEquals("<>", arrows(activity));
        ArrowsHelper.activate(activity, -1, true, false, 0);
        assertEquals("<", arrows(activity));

        FeaturedPageAdapter.hideIndicator();
        assertEquals("", arrows(activity));

        ArrowsHelper.showArrows(activity, R.string.browse_page_one_stub_text, false, true, 60);
        assertEquals("Browse", ((TextView) activity.findViewById(R.id.viewpager_page_one_right_arrow_text)).getText().toString());
        new CustomFacedButton(activity, null).setProperty(18, "DISMISS_INDICATOR");
        assertEquals("", arrows(activity));
    }
}
