/*
 * Holds the arguments of one Facebook dialog request so it can run on the UI thread. There it
 * opens the SDK dialog for the given action and params, with a FacebookDialogListener that reports
 * back through the stored callback.
 */
package com.symerex.lib.facebook.android;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.android.Facebook;
import com.symerex.lib.facebook.DialogCallback;

final class FacebookDialogRunnable implements Runnable {
	final FacebookSingleton singleton;
	final Facebook facebook;
	final Activity activity;
	final String action;
	final Bundle params;
	final DialogCallback callback;

	FacebookDialogRunnable(FacebookSingleton parentSingleton, Facebook currentFacebook, Activity currentActivity, String currentAction, Bundle currentParams, DialogCallback currentCallback) {
		singleton = parentSingleton;
		facebook = currentFacebook;
		activity = currentActivity;
		action = currentAction;
		params = currentParams;
		callback = currentCallback;
	}

	@Override
	public final void run() {
		facebook.dialog(activity, action, params, new FacebookDialogListener(this));
	}
}
