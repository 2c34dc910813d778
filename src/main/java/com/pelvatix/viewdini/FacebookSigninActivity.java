/*
 * Facebook sign-in screen activity: it hands its screen name to the base activity and forces
 * portrait orientation on phones only.
 */
package com.pelvatix.viewdini;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

public class FacebookSigninActivity extends BaseActivity {
	public FacebookSigninActivity() {
		super("facebook_signin");
	}

	@Override
    protected void onCreate(Bundle in) {
		super.onCreate(in);
		
		if (!VideoPortalApp.isTablet) {
		    super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
}
