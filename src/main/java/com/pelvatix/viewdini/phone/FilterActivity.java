/*
 * Filter screen that passes a fixed screen key to its base class and, on phones but not tablets,
 * locks the orientation to portrait.
 */
package com.pelvatix.viewdini.phone;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.pelvatix.viewdini.BaseActivity;
import com.pelvatix.viewdini.VideoPortalApp;

public class FilterActivity extends BaseActivity {

	public FilterActivity() {
		super("filter_activity");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!VideoPortalApp.isTablet) {
			super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

}
