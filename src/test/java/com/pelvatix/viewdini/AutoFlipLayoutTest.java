package com.pelvatix.viewdini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The featured tiles: each reads its group and page and joins its group's flip list while attached. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AutoFlipLayoutTest {

    @Test
    public void tilesJoinTheirGroupsWhileAttached() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View template = activity.getLayoutInflater().inflate(R.layout.featured_new_template_four, null);
        AutoFlipLayout one = (AutoFlipLayout) template.findViewById(R.id.tile_1);
        AutoFlipLayout two = (AutoFlipLayout) template.findViewById(R.id.tile_2);
        assertEquals(Arrays.asList("two", "2"), Arrays.asList(two.group, two.label));
        assertNotNull(two.findViewById(R.id.featured_tile_url_thumb));
        assertTrue(AutoFlipLayout.twoList.isEmpty());

        activity.setContentView(template);
        assertEquals(Arrays.asList(one), AutoFlipLayout.oneList);
        assertEquals(Arrays.asList(two), AutoFlipLayout.twoList);
        assertEquals(1, AutoFlipLayout.threeList.size());
        assertEquals(3, AutoFlipLayout.attachedCount);

        two.removeFromGroup();
        assertTrue(AutoFlipLayout.twoList.isEmpty());
        activity.setContentView(new View(activity));
        assertTrue(AutoFlipLayout.oneList.isEmpty() && AutoFlipLayout.threeList.isEmpty());
        assertEquals(0, AutoFlipLayout.attachedCount);
    }
}
