/*
 * Application class that turns string navigation IDs into intents for activity classes. onCreate
 * fills the ID-to-class map once; viewIntent looks up an ID, falls back to MissingActivity, swaps
 * in phone versions of the splash and main screens, and adds a launch flag or sends a broadcast
 * depending on the ID. The static isTablet flag is read by the activities to pick tablet or phone
 * layouts, and getLoginState turns isInitialized into 1 or 0.
 */
package com.pelvatix.viewdini;

import android.app.Activity;
import android.content.Intent;

import com.symerex.client.app.android.MobiCsiApplication;
import com.pelvatix.viewdini.phone.AboutActivity;
import com.pelvatix.viewdini.phone.FilterActivity;
import com.pelvatix.viewdini.phone.TermsConditionActivity;

import java.util.HashMap;
import java.util.Map;

public class VideoPortalApp extends MobiCsiApplication {

    /**
     * Shared by all activities; false until something else sets it, so every screen takes its
     * phone path by default.
     */
    public static boolean isTablet = false;

    /**
     * Raw map from navigation ID strings to activity classes; the keys match the IDs the
     * activities pass to BaseActivity, such as "series_detail_activity".
     */
    private Map activityMap = new HashMap();

    /**
     * The two values getLoginState returns.
     */
    final int flagFalse = 0;
    final int flagTrue = 1;

    @Override
    public void onCreate() {
        super.onCreate();

        // Add activity map that maps navigation IDs with activity classes
        activityMap.put("splash_activity", SplashActivity.class);
        activityMap.put("main", MainActivity.class);
        activityMap.put("settings_activity", SettingsActivity.class);
        activityMap.put("search_activity", com.pelvatix.viewdini.SearchResultsActivity.class);
        activityMap.put("series_detail_activity", com.pelvatix.viewdini.SeriesDetailActivity.class);
        activityMap.put("web_detail_activity", com.pelvatix.viewdini.WebSeriesDetailActivity.class);
        activityMap.put("movie_detail_activity", com.pelvatix.viewdini.MovieDetailActivity.class);
        activityMap.put("filter_activity", FilterActivity.class);
        activityMap.put("talent_detail_activity", com.pelvatix.viewdini.TalentDetailActivity.class);
        activityMap.put("settings_about_activity", AboutActivity.class);
        activityMap.put("settings_terms_activity", TermsConditionActivity.class);
        activityMap.put("featured_more_activity", com.pelvatix.viewdini.FeaturedMoreActivity.class);
        activityMap.put("bookmark_history_screen", com.pelvatix.viewdini.BookmarkActivity.class);
        activityMap.put("mso_category_screen", com.pelvatix.viewdini.MsoCategoryActivity.class);
        activityMap.put("app_upgrade_alert", com.pelvatix.viewdini.AppUpgradeActivity.class);
        activityMap.put("terms_conditions", com.pelvatix.viewdini.TermsAndConditionsActivity.class);
        activityMap.put("facebook_signin", com.pelvatix.viewdini.FacebookSigninActivity.class);
        activityMap.put("non_jmc_upshell_message", com.pelvatix.viewdini.NonJMCUpshellActivity.class);
        activityMap.put("select_providers_screen", com.pelvatix.viewdini.SelectProvidersActivity.class);
        activityMap.put("startup_mkt_act", MarketingMessageActivity.class);
        activityMap.put("play_video",com.pelvatix.viewdini.PlayVideoActivity.class);
        activityMap.put("helpful_hint_fouth_time",com.pelvatix.viewdini.HelpfulHintActivity.class);
        activityMap.put("web_display",com.pelvatix.viewdini.WebDisplayActivity.class);
    }

    // Get the corresponding activity intent from a given ID
    @Override
    public final Intent viewIntent(String id) {
        // Get the corresponding activity class from the activity map
        Class targetActivity = (Class) activityMap.get(id);

        // Unknown IDs, and null, map to MissingActivity rather than failing.
        if (targetActivity == null) {
            targetActivity = com.pelvatix.viewdini.MissingActivity.class;
        }
        // Example: on a phone, "main" resolves to MainActivity and is swapped here for
        // MainActivityPhone; every other class is used on both device types.
        if (!VideoPortalApp.isTablet) {
        	if (targetActivity.equals(SplashActivity.class))
        		targetActivity = com.pelvatix.viewdini.phone.SplashActivityPhone.class;
        	if (targetActivity.equals(MainActivity.class))
        		targetActivity = com.pelvatix.viewdini.phone.MainActivityPhone.class;
        }
        Intent targetIntent = new Intent(this, targetActivity);

        // For "main" the clearToMain broadcast is sent as soon as the intent is built, before the
        // caller starts it, and no reorder flag is added.
        if ("main".equals(id)) {
    		Intent clear = new Intent();
    		clear.setAction("com.pelvatix.viewdini.clearToMain");
    		sendBroadcast(clear);
        } else {
        	// Every other ID except the bookmark screen gets FLAG_ACTIVITY_REORDER_TO_FRONT, so an
        	// existing instance in the task is brought forward instead of a new one being created.
        	if (!"bookmark_history_screen".equals(id))
        		targetIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        }
        return targetIntent;
    }
    
	@Override
	public final synchronized void startEngine(Activity activity) {
		super.startEngine(activity);
	}

    public final synchronized int getLoginState() {
    	// 1 when the base class reports initialization, otherwise 0.
    	if (isInitialized())
    		return flagTrue;
    	else
    		return flagFalse;
    }
}
