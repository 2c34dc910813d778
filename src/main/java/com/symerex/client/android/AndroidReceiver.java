package com.symerex.client.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Vector;

public abstract class AndroidReceiver extends BroadcastReceiver {

	/**
	 * Every instance ever constructed joins this shared list in its constructor and is never
	 * removed.
	 */
	private static final Vector receivers = new Vector();
	/**
	 * One flag for all contexts: a second registerAll from another context does nothing until
	 * unregisterAll runs.
	 */
	private static boolean registered = false;

	/**
	 * Unregisters all registered receivers in this context.
	 * 
	 * <blockquote>
	 * 
	 * <pre>
	 * void onDestroy() {
	 * 	AndroidReceiver.unregisterAll(this);
	 * }
	 * </pre>
	 * 
	 * </blockquote>
	 * 
	 * @param context
	 *            the Android Activity or other context to unregister.
	 */
	public static final void unregisterAll(final Context context) {
		// Clears the flag before looping, so a failure part-way still lets the next registerAll
		// run.
		if (registered) {
			registered = false;
			for (int n = 0; n < receivers.size(); n++) {
				// Each receiver is unregistered on its own, so one failure does not stop the rest.
				try {
					context
							.unregisterReceiver((BroadcastReceiver) receivers
									.elementAt(n));
				} catch (Exception e) {
					Log.e(AndroidReceiver.class.toString(),
							"Error trying to unregister a receiver", e);
				}
			}
		}
	}

	/**
	 * Registers all receivers in this context.
	 * 
	 * <blockquote>
	 * 
	 * <pre>
	 * void onResume() {
	 * 	. . .
	 * 	AndroidReceiver.registerAll(this);
	 * }
	 * </pre>
	 * 
	 * </blockquote>
	 * 
	 * @param context
	 *            the Android Activity or other context to register.
	 */
	public static final void registerAll(final Context context) {
		if (!registered) {
			registered = true;
			for (int n = 0; n < receivers.size(); n++) {
				// Registration itself is left to each subclass's createFilterIntent.
				try {
					((AndroidReceiver) receivers.elementAt(n))
							.createFilterIntent(context);
				} catch (Exception e) {
					Log.e(AndroidReceiver.class.toString(),
							"Error trying to register a receiver", e);
				}
			}
		}
	}

	public AndroidReceiver() {
		// Subclasses created after registerAll are not registered until the next
		// unregister/register cycle.
		receivers.add(this);
	}

	/**
	 * Registers this receiver with the given context.
	 * 
	 * @param context
	 *            The Android Activity or other context.
	 */
	public abstract Intent createFilterIntent(final Context context);

}
