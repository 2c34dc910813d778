/*
 * Lazily created single holder of the app's Facebook SDK session, set up through setContext and
 * reached through getInstance. The share, dialog, authorize and logout operations each resolve a
 * current activity from the context, and they skip their work when none is found. Authorization
 * and dialogs are packaged as runnables and posted to that activity's UI thread. Authorization
 * results come back through onActivityResult, which the activity must forward. The session is
 * replaced on each authorize and whenever a dialog asks for a different app id.
 */
package com.symerex.lib.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.facebook.android.Facebook;
import com.symerex.client.app.android.MobiCsiApplication;
import com.symerex.client.sys.Callback;
import com.symerex.client.ui.android.LuaUiHost;
import com.symerex.lib.facebook.AuthorizeFailureCallback;
import com.symerex.lib.facebook.AuthorizeSuccessCallback;
import com.symerex.lib.facebook.DialogCallback;
import com.symerex.lib.facebook.FacebookImplementation;
import com.symerex.lib.facebook.ShowNativeShareCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FacebookSingleton implements FacebookImplementation {
	private static FacebookSingleton instance = null;
	/**
	 * Fixed request code passed to authorize and matched in onActivityResult to recognise the
	 * login result.
	 */
	public final int requestCode = 64461;
	private Context context = null;
	private Facebook facebook = null;

	private FacebookSingleton() {
	}

	private static Intent createShareIntent(String message) {
		Intent share = new Intent();

		share.setAction(Intent.ACTION_SEND);
		share.putExtra(Intent.EXTRA_TEXT, message);
		share.setType("text/plain");
		// Restricted to the Facebook app package, so this intent resolves only to that app;
		// canShowNativeShare probes the same intent.
		share.setPackage("com.facebook.katana");

		return share;
	}

	public static FacebookSingleton getInstance() {
		if (instance == null) {
			instance = new FacebookSingleton();
		}

		return instance;
	}

	/**
	 * Uses the UI host's activity when the context is the application, or the context itself when
	 * it is an activity. Returns null when the context is unset or is neither type.
	 */
	private Activity getActivity() {
		Activity activity = null;

		if (context instanceof MobiCsiApplication) {
			MobiCsiApplication app = (MobiCsiApplication) context;
			LuaUiHost uiHost = app.uiManager;
			activity = uiHost.getActivity();
		} else if (context instanceof Activity) {
			activity = (Activity) context;
		}

		return activity;
	}

	public synchronized void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Results arriving before any session exists, or with another request code, are ignored.
		if (facebook != null && requestCode == this.requestCode) {
			facebook.authorizeCallback(requestCode, resultCode, data);
		}
	}

	public synchronized void setContext(Context ctx) {
		context = ctx;
	}

	@Override
	public synchronized void logout2(Callback cb) {
		Activity activity = getActivity();

		if (activity != null) {
			try {
				if (facebook == null) {
					// Without a session, a temporary instance still performs the logout against
					// the activity.
					Facebook tempFB = new Facebook("12345");
					tempFB.logout(activity);
				} else {
					facebook.logout(activity);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Invoked with no arguments whether or not the logout threw, but never when no
			// activity was found.
			cb.invoke(new Object[0]);
		}
	}

	@Override
	public void showNativeShare(String message, final ShowNativeShareCallback callback) {
		Activity activity = getActivity();

		if (activity != null) {
			Intent share = createShareIntent(message);
			activity.startActivity(share);
			// Success is reported as soon as the intent is started, not when the share completes.
			// If no installed app handles the intent, startActivity throws and this line is not
			// reached.
			callback.onResult(ShowNativeShareCallback.ShareResult.ShareResultSuccess);
		}
	}
	
	@Override
	public synchronized void showDialog(String appID, final String action, HashMap params, final DialogCallback callback) {
		Activity activity = getActivity();

		if (activity != null) {
			// The session is reused only when its app id matches. Otherwise the old session is
			// logged out, with errors printed rather than thrown, and replaced. For example, a
			// session for id A that is asked for id B is logged out and a new session for B is
			// created.
			if (facebook == null || facebook.getAppId().equals(appID) == false) {
				if (facebook != null) {
					try {
						facebook.logout(activity);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				facebook = new Facebook(appID);
			}

			final Facebook finalFacebook = facebook;
			final Bundle bundle = new Bundle();
			
			// Null params give an empty bundle. Each key and value is cast to String, so any other
			// type throws ClassCastException.
			if (params != null) {
				Iterator i = params.entrySet().iterator();
				
				while (i.hasNext()) {
					Map.Entry me = (Map.Entry) i.next();
					bundle.putString((String) me.getKey(), (String) me.getValue());
				}
			}
			
			final Activity finalActivity = activity;
			Runnable r = new FacebookDialogRunnable(this, finalFacebook, finalActivity, action, bundle, callback);
			
			// Posted to the activity's UI thread. The dialog opens, and its callback fires, after
			// this synchronized method has returned.
			activity.runOnUiThread(r);
		}
	}
	
	@Override
	public synchronized void authorize(String appID, final String[] permissions, final AuthorizeSuccessCallback successCallback, final AuthorizeFailureCallback failureCallback) {
		Activity activity = getActivity();

		if (activity != null) {
			// Each call creates a fresh session without logging out the old one, so
			// onActivityResult feeds the newest authorization.
			facebook = new Facebook(appID);
			final Facebook finalFacebook = facebook;
			final Activity finalActivity = activity;
			Runnable r = new FacebookAuthorizeRunnable(this, finalFacebook, finalActivity, permissions, successCallback, failureCallback);
			
			activity.runOnUiThread(r);
		}
	}

	@Override
	public boolean canShowNativeShare() {
		Activity activity = getActivity();
		// Without a context that resolves to an activity, no native share is offered.
		if (activity == null) {
			return false;
		}
		PackageManager pManager = activity.getPackageManager();
		// Probes with an empty-message copy of the share intent; extras don't affect which
		// activities match, only the action, type and package do.
		List activities = pManager.queryIntentActivities(createShareIntent(""), 0);

		return activities.isEmpty() == false;
	}
}
