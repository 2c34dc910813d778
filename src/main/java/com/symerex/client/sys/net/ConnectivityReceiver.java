package com.symerex.client.sys.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Wakes the threads that wait on it (AndroidConnector.waitForNetworkType) whenever the
 * connectivity changes, so they re-read the active network.
 */
final class ConnectivityReceiver extends BroadcastReceiver {

	@Override
	public final synchronized void onReceive(Context context, Intent intent) {
		notifyAll();
	}
}
