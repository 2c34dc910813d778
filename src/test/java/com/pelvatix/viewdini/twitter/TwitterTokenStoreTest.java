package com.pelvatix.viewdini.twitter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The access pair kept in preferences: saved, read back, and cleared to empty strings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TwitterTokenStoreTest {

    @Test
    public void keepsTheAccessPairUntilCleared() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("twitter", 0);
        assertArrayEquals(new String[] {"", ""}, new TwitterTokenStore(prefs).getTokens());

        new TwitterTokenStore(prefs).saveTokens(new String[] {"acc-token", "acc-secret"});
        assertEquals("acc-token", prefs.getString("access_key", null));
        assertArrayEquals(new String[] {"acc-token", "acc-secret"}, new TwitterTokenStore(prefs).getTokens());

        new TwitterTokenStore(prefs).clearTokens();
        assertFalse(prefs.contains("access_key") || prefs.contains("access_secret"));
        assertArrayEquals(new String[] {"", ""}, new TwitterTokenStore(prefs).getTokens());
    }
}
