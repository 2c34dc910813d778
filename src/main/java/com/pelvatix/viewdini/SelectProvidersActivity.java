/*
 * Shows the provider selection screen, locking portrait orientation on phones while tablets keep
 * the orientation the system chooses.
 */
package com.pelvatix.viewdini;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

public class SelectProvidersActivity extends BaseActivity {

    public SelectProvidersActivity() {
        super("select_providers_screen");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!VideoPortalApp.isTablet)
            super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
