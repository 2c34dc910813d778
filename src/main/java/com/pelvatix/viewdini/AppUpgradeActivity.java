/*
 * Screen activity that passes its screen name to the base activity and, on phones, locks itself to
 * portrait after the base setup has run.
 */
package com.pelvatix.viewdini;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

public class AppUpgradeActivity extends BaseActivity {

	public AppUpgradeActivity() {
		super("app_upgrade_alert");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (!VideoPortalApp.isTablet) {
			super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
}
