/*
 * Bundles everything one authorization needs so that it can be posted to the UI thread. When run,
 * it starts the SDK's authorize flow with the singleton's request code. It passes an
 * AuthorizeListener that later reads the callbacks and session back from these fields. The
 * singleton matches the same request code in onActivityResult to hand the result to this session.
 */
package com.symerex.lib.facebook.android;

import android.app.Activity;

import com.facebook.android.Facebook;
import com.symerex.lib.facebook.AuthorizeFailureCallback;
import com.symerex.lib.facebook.AuthorizeSuccessCallback;

final class FacebookAuthorizeRunnable implements Runnable {
	final FacebookSingleton singleton;
	final Facebook facebook;
	final Activity activity;
	final String[] scopes;
	final AuthorizeSuccessCallback successCallback;
	final AuthorizeFailureCallback failureCallback;

	FacebookAuthorizeRunnable(FacebookSingleton parentSingleton, Facebook currentFacebook, Activity currentActivity, String[] currentScopes, AuthorizeSuccessCallback currentSuccessCallback, AuthorizeFailureCallback currentFailureCallback) {
		singleton = parentSingleton;
		facebook = currentFacebook;
		activity = currentActivity;
		scopes = currentScopes;
		successCallback = currentSuccessCallback;
		failureCallback = currentFailureCallback;
	}
	
	@Override
	public final void run() {
		facebook.authorize(activity, scopes, singleton.requestCode, new AuthorizeListener(this));
	}
}
