/*
 * Bookmark and history screen activity: it hands its screen name to the base activity and forces
 * portrait orientation on phones only.
 */
package com.pelvatix.viewdini;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

public class BookmarkActivity extends BaseActivity {
	public BookmarkActivity() {
		super("bookmark_history_screen");
	}

	@Override
	protected void onCreate(Bundle in) {
		super.onCreate(in);

		if (!VideoPortalApp.isTablet) {
			super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
}
