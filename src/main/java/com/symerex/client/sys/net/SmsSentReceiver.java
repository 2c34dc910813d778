package com.symerex.client.sys.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Handles the sent broadcast for one SmsConnection, matching on the id in the data URI.
 */
final class SmsSentReceiver extends BroadcastReceiver {

	final SmsConnection owner;

	SmsSentReceiver(SmsConnection owner) {
		this.owner = owner;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		try {
			// get the sms connection id
			String id = intent.getData().getSchemeSpecificPart();
			// Broadcasts for other requests are ignored. A malformed id is swallowed by the outer
			// catch.
			if (Integer.parseInt(id) == owner.requestId) {
				// we found it !
				try {
					owner.context.unregisterReceiver(this);
				} catch (IllegalArgumentException e) {}

				// update state
				synchronized (owner) {
					// Only the 2→3 transition reports anything. If the timeout pass ran first,
					// this does nothing.
					if (owner.state != 2) return;
					owner.state = 3;

					// If the connection was closed while the send was awaited, the close is reported
					// now that the send is finished.
					if (owner.cancelled) {
						owner.listener.onClose(owner);
						return;
					}
				}

				// report the send confirmation
				owner.listener.onCancel(owner);
			}

		} catch (Throwable t) {
		}
	}
}
