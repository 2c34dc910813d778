/*
 * Sends one SMS asynchronously and reports the outcome through ConnectionCallbacks. The
 * constructor posts run to the handler; the first run registers an SmsSentReceiver, sends the text
 * with a PendingIntent tagged with requestId, and posts itself again after 30 seconds. state goes
 * from 1 to 2 when sending starts, and to 3 when the confirmation, the timeout run or a failure
 * ends the request; close before sending sets it to 4. Later changes to state are made under this
 * object's lock, which SmsSentReceiver also takes.
 */
package com.symerex.client.sys.net;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.telephony.gsm.SmsManager;

import com.symerex.client.sys.ByteSink;
import com.symerex.client.sys.ByteSlice;
import com.symerex.client.sys.ConnectionCallbacks;

import java.util.Random;

public final class SmsConnection implements ByteSink, Runnable {

	/**
	 * Starts at a random value below Integer.MAX_VALUE >> 4; nextRequestId increments it under the
	 * class lock, giving each connection in the process its own id.
	 */
	private static int idSeed = new Random().nextInt(Integer.MAX_VALUE >> 4);

	final Context context;
	private Handler handler;
	public final ConnectionCallbacks listener;
	public final String address;
	public final String message;
	public final int requestId;

	int state;
	boolean cancelled;

	private BroadcastReceiver receiver;

	public SmsConnection(Context context, String address, String message,
			ConnectionCallbacks listener, Handler handler) {
		this.context = context;
		this.address = address;
		this.message = message;
		this.listener = listener;
		state = 1;
		this.handler = handler;
		requestId = nextRequestId();
		handler.post(this);
	}

	@Override
	public final void close() {
		if (cancelled) return;
		synchronized (this) {
			cancelled = true;
			// In state 2 only the flag is set, and onClose comes later from the timeout run or
			// abortSend once the request ends.
			switch (state) {
			case 3:
				listener.onClose(this);
				break;

			case 1:
				// Setting state to 4 makes the pending run skip the send.
				state = 4;
				listener.onClose(this);
				break;
			}
		}
	}

	private synchronized static int nextRequestId() {
		return idSeed++;
	}

	private void abortSend() {
		final boolean closed;
		synchronized (this) {
			if (state != 2) return;
			state = 3;
			closed = cancelled;
		}
		try {
			// The receiver may already be gone, since SmsSentReceiver unregisters itself, so
			// IllegalArgumentException is ignored.
			context.unregisterReceiver(receiver);
		} catch (IllegalArgumentException e) {}
		if (closed) listener.onClose(this);
	}

	@Override
	public final void run() {
		final int state;
		final boolean cancelled;
		synchronized (this) {
			state = this.state;
			cancelled = this.cancelled;
		}
		switch (state) {
		case 2:
			synchronized (this) {
				// The confirmation may have arrived since the snapshot; in that case this timeout
				// does nothing.
				if (this.state != 2) break;
				this.state = 3;
			}
			try {
				context.unregisterReceiver(receiver);
			} catch (IllegalArgumentException e) {}
			listener.onStatusText(this, -2, "no response");
			if (cancelled) listener.onClose(this);
			break;
		case 1:
			try {
				// register send confirmation receiver
				receiver = new SmsSentReceiver(this);

				IntentFilter filter = new IntentFilter("com.symerex.confirmation.sms.sent");
				// requestId travels in the id: URI, so each receiver can pick out its own
				// confirmation.
				filter.addDataScheme("id");
				context.registerReceiver(receiver, filter);

				// create sent intent
				Intent sentIntent =
						new Intent("com.symerex.confirmation.sms.sent", Uri.fromParts(
								"id", String.valueOf(requestId), null));
				PendingIntent sentPi = PendingIntent.getBroadcast(context, 0, sentIntent, 0);

				// send sms
				SmsManager smsManager = SmsManager.getDefault();
				synchronized (this) {
					// close may have run in the meantime; in that case the receiver is removed and
					// nothing is sent.
					if (this.state != 1) {
						context.unregisterReceiver(receiver);
						break;
					}
					this.state = 2;
				}
				smsManager.sendTextMessage(address, null,
						message, sentPi, null);

				// check for a response after 30 seconds
				handler.postDelayed(this, 30000);
			} catch (SecurityException e) {
				listener.onStatusText(this, -1, "not permitted");
				abortSend();
			} catch (Throwable e) {
				listener.onStatusText(this, -1, e.toString());
				abortSend();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void shutdown(int how) {
		throw new IllegalArgumentException("not a socket");
	}

	@Override
	public final void writeSlice(ByteSlice slice, int timeout) {
		throw new IllegalArgumentException("write not supported");
	}

	@Override
	public final void read(int count) {
		throw new IllegalArgumentException("read not supported");
	}

	@Override
	public final void seekTo(long offset, int whence) {
		throw new IllegalArgumentException("seek not supported");
	}

	@Override
	public final void requestSize() {
		throw new IllegalArgumentException("size not supported");
	}

}
