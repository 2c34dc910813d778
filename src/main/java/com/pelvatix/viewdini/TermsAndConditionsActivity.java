/*
 * Shows the terms in a WebView, locking phones to portrait, and closes only after a back key press
 * and release have both been seen by this activity.
 */
package com.pelvatix.viewdini;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

public class TermsAndConditionsActivity extends BaseActivity {

	/**
	 * Set on back key down and never cleared; a back release finishes the activity only after a
	 * press was seen here.
	 */
	private boolean backKeyPressed = false;

	public TermsAndConditionsActivity() {
		super("terms_conditions");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!VideoPortalApp.isTablet)
			super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		WebView terms_of_use = (WebView) findViewById(R.id.terms_of_use);
		if (terms_of_use != null)
			terms_of_use.setOnLongClickListener(new com.pelvatix.viewdini.TermsLongClickListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		// Both back events return true, so the default back handling never runs; all other keys go
		// to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backKeyPressed = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(backKeyPressed) {
				finish();
			}
		} else {
			handled = super.onKeyUp(keyCode, event);
		}
		return handled;
	}
}
