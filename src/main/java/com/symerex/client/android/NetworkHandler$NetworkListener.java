package com.symerex.client.android;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.Bundle;
import android.util.Log;

/**
 * Receives connectivity broadcasts, updates the shared network type, flushes telemetry and
 * detaches playback.
 */
public class NetworkHandler$NetworkListener extends AndroidReceiver {

	protected  NetworkHandler$NetworkListener(NetworkHandler networkHandler) {
		owner = networkHandler;
	}
    @Override
    public void onReceive(Context mContext, Intent intent) {

        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {

            Bundle extras = intent.getExtras();
            NetworkInfo info = (NetworkInfo) extras.getParcelable(ConnectivityManager.EXTRA_NETWORK_INFO);

            State state = info.getState();
            String typeName = info.getTypeName();
            int type = info.getType();

            Log.i("MobiNetworkHandler", "NetworkListener getTypeName= " + typeName + ":" + state + ":" + type + ":" + info.isAvailable());

            // Only mobile, Wi-Fi and WiMAX changes are handled
            if (type == ConnectivityManager.TYPE_MOBILE || 
            		type == ConnectivityManager.TYPE_WIFI ||
            		type == ConnectivityManager.TYPE_WIMAX)
            {
            	//check network condition and collect telemetry
            	NetworkHandler.networkType = NetworkHandler.mapNetworkType(typeName, info.getSubtype());
                // Telemetry is flushed only on CONNECTED or DISCONNECTED, not on intermediate
                // states.
                if (info != null
                		&& (state == State.CONNECTED || state == State.DISCONNECTED)
                		&& (
                        		"mobile".equalsIgnoreCase(typeName) ||
                                "wifi".equalsIgnoreCase(typeName) ||
                                "wimax".equalsIgnoreCase(typeName)
                                )) {
                    // Force network usage sample
                     owner.callback.flush();
                }
            	// Notify media playback of the network change
                if(NetworkHandler.media != null){
                	// Playback is detached whenever the changed network is available, whatever its
                	// state.
                	if(info.isAvailable()){
                		NetworkHandler.media.detach();
                	}
                }
            } else {
                // Other connection types, such as Ethernet, are only logged.
                Log.i("MobiNetworkHandler", "### ignores the network type change: " + type);
                	
            }
            
           
        }
    }
    @Override
    public final Intent createFilterIntent(Context mContext) {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // PHONE_STATE broadcasts are also delivered, but onReceive acts only on the connectivity
        // action.
        filter.addAction("android.intent.action.PHONE_STATE");
        // Returns the sticky intent from registerReceiver, which may be null.
        return mContext.registerReceiver(this, filter);
    }
    
    final  NetworkHandler owner;
}
