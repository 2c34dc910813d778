/*
 * Splash screen that publishes the application context through a static field and finishes itself
 * right after starting any other activity.
 */
package com.pelvatix.viewdini;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class SplashActivity extends BaseActivity {
	public static Context appContext = null;

	public SplashActivity() {
		super("splash_activity");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = getApplicationContext();
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Only the one-argument startActivity overload finishes the splash.
		finish();
	}
}
