/*
 * Forwards every broadcast it receives to C2DMBaseReceiver.runIntentInService, which holds the
 * wake lock and starts the handling service. It then reports RESULT_OK with no data.
 */
package com.symerex.client.sys.c2dm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class C2DMBroadcastReceiver extends BroadcastReceiver {
		
	@Override
	public final void onReceive(Context context, Intent intent) {
		
		Log.d("C2DMBroadcastReceiver", "onReceive");
		
		C2DMBaseReceiver.runIntentInService(context, intent);
		
		setResult(Activity.RESULT_OK, null /* data */, null /* extra */);
		
	}
	
}
