/*
 * Turns the Facebook SDK's authorization dialog outcomes into the owning task's callbacks.
 * Completion reports the session's access token and expiry to the success callback. Cancel, dialog
 * errors and Facebook errors each become a failure carrying two strings.
 */
package com.symerex.lib.facebook.android;

import android.os.Bundle;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook.DialogListener;
import com.facebook.android.FacebookError;

final class AuthorizeListener implements DialogListener {
	final FacebookAuthorizeRunnable task;
	
	AuthorizeListener(FacebookAuthorizeRunnable parentTask) {
		task = parentTask;
	}
	
	@Override
	public final void onCancel() {
		task.failureCallback.onFailure("access_denied", "The user denied the request");
	}

	@Override
	public final void onComplete(Bundle values) {
		// The expiry is divided by 1000 before it reaches the callback, so for example 90000
		// becomes 90.
		task.successCallback.onSuccess(task.facebook.getAccessToken(), task.facebook.getAccessExpires() / 1000);
	}

	@Override
	public final void onError(DialogError error) {
		task.failureCallback.onFailure("unknown_error", "Internal error occurred: " + error.getMessage());
	}

	@Override
	public final void onFacebookError(FacebookError error) {
		task.failureCallback.onFailure(error.getMessage(), error.getErrorType());
	}
}
