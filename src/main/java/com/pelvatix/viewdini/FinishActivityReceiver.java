/*
 * Finishes the activity it was constructed with whenever any broadcast reaches it; the intent's
 * action and extras are never examined.
 */
package com.pelvatix.viewdini;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FinishActivityReceiver extends BroadcastReceiver {
	final BaseActivity activity;

	FinishActivityReceiver(final BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
