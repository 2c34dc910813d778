/*
 * Entry activity that routes an incoming intent by login state and then finishes itself. It first
 * stores the tablet flag that the other screens read. When logged in, a view or Facebook-app
 * action is recorded as engine event 34 with the link and the scheduler's running count. A
 * launcher start opens the initial screen only if this activity is alone in its task. When not
 * logged in, links go to the tablet initial screen with their data, and launcher starts open the
 * phone or tablet initial screen.
 */
package com.pelvatix.viewdini;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.pelvatix.viewdini.phone.InitialActivityPhone;

import java.util.List;

public class DeepLinkActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		String action = intent.getAction();
		VideoPortalApp app = (VideoPortalApp) getApplication();
		VideoPortalApp.isTablet = getResources().getBoolean(R.bool.tablet);
		// Only states 1 and 0 are handled; any other value goes straight to finish. The state is
		// read a second time for the not-logged-in test.
		int loginState = app.getLoginState();

		// 1: logged in, 0: not logged in yet
		if (loginState == 1) {
			if (action.equals(Intent.ACTION_VIEW) || action.startsWith("com.facebook.application")) {
				String dataString = intent.getDataString();
				app.engine.events.recordNamed(34, dataString, app.engine.scheduler.countRunning());
			} else if (action.equals(Intent.ACTION_MAIN)) {
				ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
				// Only the most recent task is fetched. Its top and base activities are compared
				// to tell whether this activity was launched alone or on top of existing screens.
				List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
				
				ComponentName topActivity = tasks.get(0).topActivity;
				ComponentName baseActivity = tasks.get(0).baseActivity;
				
				// When this activity is both the top and the base of its task, nothing else is
				// showing, so the initial screen is started. Otherwise it just finishes, which
				// reveals the existing stack.
				if (getComponentName().equals(topActivity) && topActivity.equals(baseActivity)) {
					if (!VideoPortalApp.isTablet) {
						startActivity(new Intent(Intent.ACTION_VIEW, null, this, InitialActivityPhone.class));
					} else {
						startActivity(new Intent(Intent.ACTION_VIEW, null, this, InitialActivity.class));
					}
				}
			}
		} else if (app.getLoginState() == 0) {
			if (action.equals(Intent.ACTION_VIEW) || action.startsWith("com.facebook.application")) {
				Uri data = intent.getData();
				// Unlike the launcher path, a link always goes to the tablet initial screen,
				// carrying the link as its data.
				startActivity(new Intent(Intent.ACTION_VIEW, data, this, InitialActivity.class));
			} else if (action.equals(Intent.ACTION_MAIN)) {
				if (!VideoPortalApp.isTablet) {
					startActivity(new Intent(Intent.ACTION_VIEW, null, this, InitialActivityPhone.class));
				} else {
					startActivity(new Intent(Intent.ACTION_VIEW, null, this, InitialActivity.class));
				}
			}
		}

		// Reached on every path, so this activity never stays on screen.
		finish();
	}
}
