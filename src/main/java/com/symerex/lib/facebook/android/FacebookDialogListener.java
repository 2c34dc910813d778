/*
 * Relays the outcome of a Facebook SDK dialog to the callback held by its runnable. Completion
 * copies every bundle key into a map and reports it with code 0 and no message. Errors report no
 * map, plus the error's code and message. Cancel reports nothing, so the callback never fires for
 * it.
 */
package com.symerex.lib.facebook.android;

import android.os.Bundle;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook.DialogListener;
import com.facebook.android.FacebookError;

import java.util.HashMap;
import java.util.Iterator;

final class FacebookDialogListener implements DialogListener {
	final FacebookDialogRunnable runnable;
	
	FacebookDialogListener(FacebookDialogRunnable currentRunnable) {
		runnable = currentRunnable;
	}

	@Override
	public final void onCancel() {
		// user cancelled dialog, do nothing
	}

	@Override
	public final void onComplete(Bundle values) {
		HashMap resultParams = new HashMap();
		Iterator<String> i = values.keySet().iterator();
		String key;
		
		while (i.hasNext()) {
			key = i.next();
			// Bundle.getString yields null for a value that isn't a String, so such keys map to
			// null.
			resultParams.put(key, values.getString(key));
		}
		
		runnable.callback.onResult(resultParams, 0, null);
	}

	@Override
	public final void onError(DialogError error) {
		runnable.callback.onResult(null, error.getErrorCode(), error.getMessage());
	}

	@Override
	public final void onFacebookError(FacebookError error) {
		runnable.callback.onResult(null, error.getErrorCode(), error.getMessage());
	}

}
