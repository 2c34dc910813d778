package com.pelvatix.viewdini;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

/**
 * Passes "helpful_hint_fouth_time" to BaseActivity. Its only other work is the phone portrait
 * lock.
 */
public class HelpfulHintActivity extends BaseActivity 
{
	public HelpfulHintActivity() { super("helpful_hint_fouth_time"); }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		/*
		 * if this is a phone, lock the orientation to portrait
		 */
		if( !VideoPortalApp.isTablet ) {
			super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	
	}

}
