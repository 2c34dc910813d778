/*
 * Describes the device's network interfaces as NetworkEntry records and keeps a shared label for
 * the current connection. The constructor sets the first label. getAllNetworks fills a fixed
 * four-slot array: the cellular slot comes from getCellularInfo and buildTelephonyInfo, which read
 * operator codes, cell location and subtype, plus APN names from loadApns on GSM. NetworkListener
 * reacts to connectivity broadcasts: it rewrites the static networkType, asks the owner's
 * Telemetry callback to flush, and detaches the static media control. Because networkType and
 * media are static, every handler and listener reads and writes the same values.
 */
package com.symerex.client.android;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.symerex.client.sys.NetworkEntry;
import com.symerex.client.sys.Telemetry;
import com.symerex.client.sys.device.DeviceInfo;
import com.symerex.client.sys.media.PlaybackControl;
import com.symerex.client.sys.util.DeviceUtils;

public final class NetworkHandler {
	
	public NetworkHandler(Context c, Telemetry cb, DeviceInfo info) {
		context = c;
        callback = cb;
        deviceInfo = info;
        // The listener keeps this handler as its owner so that broadcasts can reach callback.
        // Registration happens through createFilterIntent, not here.
        receiver = new NetworkListener(this);

        // Set initial network type
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Stays "unknown" when no Wi-Fi, WiMAX or mobile network is connected. The field is
        // static, so each new handler overwrites the label that the listener also writes.
        networkType = "unknown";
        NetworkInfo netInfo =null;
       
            // The order sets priority: a connected Wi-Fi wins over WiMAX, and WiMAX wins over
            // mobile. A network that exists but is not connected is skipped.
            netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (netInfo != null && netInfo.isConnected()) {
            	networkType = "WIFI";
            }
            else {
            	netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
            	if (netInfo != null && netInfo.isConnected()) {
            		networkType = "WIMAX";
            	}
            	else {
            		netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            		if (netInfo != null && netInfo.isConnected()) {
            			// For example, a connected mobile network with subtype NETWORK_TYPE_EDGE
            			// gets the label NetworkEntry.GSM_TYPES[1].
            			networkType = mapNetworkType(netInfo.getTypeName(), netInfo.getSubtype());
            		}
            	}
            	
            }
        
	}         

    /**
     * Callers pass radio type 0 with gsmTypes or 1 with cdmaTypes. labels decides which subtype
     * index is recorded.
     */
    private NetworkEntry buildTelephonyInfo(TelephonyManager telMan, int type, String[] labels) {
        // Create radio network
        NetworkEntry netInfo = new NetworkEntry();
        netInfo.radioType = type;

        // Fill mcc, mnc attributes
        String mccMnc = telMan.getNetworkOperator();
        int pos = 0;
        // The operator string is the 3-digit MCC followed by the MNC, so "310260" gives mcc "310"
        // and mnc "260". A string of 3 characters or fewer leaves both unset.
        if (mccMnc != null && mccMnc.length() > pos + 3) {
        	netInfo.mcc = mccMnc.substring(pos, pos + 3);
        	netInfo.mnc = mccMnc.substring(pos + 3);
        }
        
        // Each override is looked up once per handler and cached. An empty string records that the
        // lookup found nothing, so later calls skip DeviceUtils.
        if (overrideMcc == null) {
        	overrideMcc = DeviceUtils.getEnvProperty("ri1");
        	if (overrideMcc == null) {
        		overrideMcc = "";
        	}
        }
        if (overrideMnc == null) {
        	overrideMnc = DeviceUtils.getEnvProperty("ri2");
        	if (overrideMnc == null) {
        		overrideMnc = "";
        	}
        }
        
        
        // A non-empty override replaces the value parsed from the operator string.
        if (overrideMcc != null && overrideMcc.length() > 0) {
        	netInfo.mcc = overrideMcc;
        }
        if (overrideMnc != null && overrideMnc.length() > 0) {
        	netInfo.mnc = overrideMnc;
        }

        // Add mobile network attributes if available
        CellLocation cellInfo = telMan.getCellLocation();
        if (cellInfo != null) {
        	// The class name must match exactly, and the getters are called through reflection.
        	String className = cellInfo.getClass().getName();
        	if (CDMA_CELL_LOC.equals(className)) {
        		// CDMA network
        		Object rv = null;
        		// Each getter has its own try, so one failing call does not stop the others. A
        		// result that is not an Integer leaves its field unset.
        		try {
        			rv = Class.forName(CDMA_CELL_LOC).getMethod("getBaseStationId").invoke(cellInfo);
        			if (rv instanceof Integer) {
        				netInfo.baseStationId = ((Integer) rv).toString();
        			}
        		} catch (Exception ex) {
        		}
        		try {
                    rv = Class.forName(CDMA_CELL_LOC).getMethod("getSystemId").invoke(cellInfo);
                    if (rv instanceof Integer) {
                        netInfo.systemId = ((Integer) rv).toString();
                    }
                } catch (Exception ex) {
                }
        		
        		try {
                    rv = Class.forName(CDMA_CELL_LOC).getMethod("getNetworkId").invoke(cellInfo);
                    if (rv instanceof Integer) {
                        netInfo.networkId = ((Integer) rv).toString();
                    }
                } catch (Exception ex) {
                }
        		
        	} else if (GSM_CELL_LOC.equals(className)) {
        		// GSM or EDGE network
        		Object rv = null;
        		try {
                    rv = Class.forName(GSM_CELL_LOC).getMethod("getCid").invoke(cellInfo);
                    if (rv instanceof Integer) {
                        netInfo.cellId = ((Integer) rv).toString();
                    }
                } catch (Exception ex) {
                	ex.printStackTrace();
                }
        		
        		try {
                    rv = Class.forName(GSM_CELL_LOC).getMethod("getLac").invoke(cellInfo);
                    if (rv instanceof Integer) {
                        netInfo.lac = ((Integer) rv).toString();
                    }
                } catch (Exception ex) {
                	ex.printStackTrace();
                }
        		
        		// Radio type 1 is CDMA
        		if (netInfo.radioType == 1) {
        			//The current network type is CDMA but GsmCellLocation is being reported 
        			try {
                        netInfo.baseStationId = DeviceUtils.getSystemProperty("ril.cdma.bid");
                        netInfo.networkId = DeviceUtils.getSystemProperty("ril.cdma.nid");
                        netInfo.systemId = DeviceUtils.getSystemProperty("ril.cdma.sid");
                    } catch (Exception ex) {
                    }
        		}
        	}
        }
        
        // Optional information
        String carrier = telMan.getNetworkOperatorName();
        if (carrier != null) {
            netInfo.name = carrier;
        }
        
        
        // Get the network type name
        Integer teleType = new Integer(telMan.getNetworkType());
        // The loop finds the label whose TelephonyManager NETWORK_TYPE_<label> constant equals the
        // current network type, and stores its index. For example, GSM on UMTS gives subtype 2.
        // Labels with no such constant are skipped, and if nothing matches, subtype keeps the
        // NetworkEntry default.
        for (int i = 0; i < labels.length; i++) {
        	try {
				if (teleType.equals(TelephonyManager.class.getField("NETWORK_TYPE_" + labels[i]).get(null))) {
					netInfo.subtype = i;
					break;
				}
			} catch (NoSuchFieldException e) {
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			}
        }

        // Get the list of available APNs if GSM (radio type 0) is being used
        if (type == 0) {
        	// APN names are collected only for the GSM radio type.
        	loadApns(netInfo);
        }

        return netInfo;
    }

	/**
	 * Fills info.apns with the APN names from the telephony carriers provider. apns is left as it
	 * was when the query throws, returns null or has no rows.
	 */
	private void loadApns(NetworkEntry info) {
		Cursor cursor = null;
		
		// Use a try-catch because the permissions may not be present
		try {
			cursor = context.getContentResolver().query(Uri.parse(APNS_URI), new String[] { APNS_NAME }, null, null, null);
		} catch (Exception except) {
			return;
		}
		
		if (cursor == null) {
			return;
		}
		
		// The array is sized from getCount, and the cursor moves to the next row after each read.
		if (cursor.moveToFirst()) {
			int size = cursor.getCount();
			info.apns = new String[size];
			int col = cursor.getColumnIndex(APNS_NAME);
			for (int i = 0; i < size; i++) {
				info.apns[i] = cursor.getString(col);
				cursor.moveToNext();
			}
		}
		cursor.close();
	}

    /**
     * Returns null when the device has no telephony feature and DeviceInfo reports neither eHRPD
     * nor LTE. Otherwise it always returns an entry, even for an unknown phone type.
     */
    private NetworkEntry getCellularInfo(ConnectivityManager cm) {
        NetworkEntry cellInfo = null;
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY) 
        		|| deviceInfo.hasEhrpd() || deviceInfo.hasLte()) {
            NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            TelephonyManager telMan = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            int phoneType = telMan.getPhoneType();
            // PHONE_TYPE_NONE triggers a reflective call to getCurrentPhoneType. If that fails,
            // the type stays NONE and the result is a bare entry.
            if (phoneType == TelephonyManager.PHONE_TYPE_NONE) {
                try {
                    phoneType = ((Integer)TelephonyManager.class.getMethod("getCurrentPhoneType").invoke(telMan)).intValue();
                } catch (Exception ex) {
                	ex.printStackTrace();
                }
            }

            if (phoneType == TelephonyManager.PHONE_TYPE_GSM) {
                // GSM radio
                cellInfo = buildTelephonyInfo(telMan, 0, gsmTypes);
            } else if (phoneType == TelephonyManager.PHONE_TYPE_CDMA) {
                // CDMA radio
                cellInfo = buildTelephonyInfo(telMan, 1, cdmaTypes);
            } else {
                // For a phone type that is neither GSM nor CDMA, the entry has no operator, cell
                // or subtype data.
                cellInfo = new NetworkEntry();
            }

            // Set current state
            if (netInfo != null) {
                State state = netInfo.getState();
                // SUSPENDED counts as connected. Without a mobile NetworkInfo, connected and
                // roaming keep their defaults.
                cellInfo.connected =
                	state == State.CONNECTED ||
                	state == State.SUSPENDED;
                cellInfo.roaming = netInfo.isRoaming();
            }
        }
        return cellInfo;
    }

	/**
	 * Slot 0 is cellular, 1 WiMAX, 2 Wi-Fi and 3 Ethernet, with null where a network is absent.
	 * connectedOnly only affects Wi-Fi: a disconnected Wi-Fi still gets an entry with connected
	 * false, but no radio type or SSID.
	 */
	public final NetworkEntry[] getAllNetworks(boolean connectedOnly) {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkEntry[] info = new NetworkEntry[4];
        
                
        // Cellular telephony
        info[0] = getCellularInfo(cm);

        // WiMax
        NetworkEntry netInfo = null;
       
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            NetworkInfo wimaxInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
            TelephonyManager telMan = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            // WiMAX is checked only on devices with telephony and counts only when its type name
            // is "wimax". Its name comes from the telephony operator name.
            if (wimaxInfo != null && wimaxInfo.getTypeName().equalsIgnoreCase("wimax")) {
                // WiMax device detected
            	netInfo = new NetworkEntry();
                netInfo.radioType = 3;
                String carrier = telMan.getNetworkOperatorName();
                if (carrier != null) {
                    netInfo.name = carrier;
                }
                netInfo.connected = wimaxInfo.isConnected();
            }
        }
        info[1] = netInfo;

        // Wi-Fi
        netInfo = null;
        
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WIFI)) {
            NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            netInfo = new NetworkEntry();
            netInfo.connected = wifiInfo != null && wifiInfo.isConnected();
            // The radio type codes used here are 2 for Wi-Fi, 3 for WiMAX and 4 for Ethernet.
            if (connectedOnly == false || netInfo.connected) {
                netInfo.radioType = 2;
                WifiManager wifiMan = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);

                netInfo.name = wifiMan.getConnectionInfo().getSSID();
            }
        }
        info[2] = netInfo;
        
        // Ethernet
        netInfo = null;
        // Ethernet gets an entry whenever ConnectivityManager knows the type, whether connected or
        // not.
        NetworkInfo nic = cm.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
        if (nic != null) {
            netInfo = new NetworkEntry();
            netInfo.radioType = 4;
            netInfo.connected = nic.isConnected();
        }
        info[3] = netInfo;

        return info;
	}
	
	/**
	 * Maps a connectivity type name and telephony subtype to a label; unlisted subtypes and other
	 * type names give "unknown". Labels are picked by index from the NetworkEntry tables, so these
	 * indexes must follow that table order, not gsmTypes or cdmaTypes.
	 */
	public static String mapNetworkType(String netTypeName, int netSubType) {
        String type = "unknown";
        if ("mobile".equalsIgnoreCase(netTypeName)) {
            // Cellular telephony
            switch (netSubType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
                type = NetworkEntry.GSM_TYPES[0];
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                type = NetworkEntry.GSM_TYPES[1];
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                type = NetworkEntry.GSM_TYPES[2];
                break;
            // CDMA and 1xRTT share one label.
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                type = NetworkEntry.CDMA_TYPES[0];
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                type = NetworkEntry.CDMA_TYPES[1];
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                type = NetworkEntry.CDMA_TYPES[2];
                break;
            // All three HSPA variants share GSM_TYPES[5].
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
                type = NetworkEntry.GSM_TYPES[5];
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                type = NetworkEntry.CDMA_TYPES[3];
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
            	// LTE takes its label from the CDMA table, whatever the phone type.
            	type = NetworkEntry.CDMA_TYPES[5];
            	break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                type = NetworkEntry.CDMA_TYPES[4];
                break;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                type = NetworkEntry.GSM_TYPES[7];
                break;
            }
        } else if ("wifi".equalsIgnoreCase(netTypeName)) {
            type = "WIFI";
        } else if ("wimax".equalsIgnoreCase(netTypeName)) {
            type = "WIMAX";
        }
        
        return type;
	}

    // Android context
    private final Context context;

    // Telemetry callback interface
    final Telemetry callback;

    /**
     * Shared by all handlers; the listener calls detach on it when a changed network is available.
     */
    static PlaybackControl media;
    /**
     * Written by the constructor and by NetworkListener, so it holds the label from whichever ran
     * last.
     */
    static String networkType; 
        
    // Device information
    private final DeviceInfo deviceInfo;
    
    // Network listener
    private final NetworkListener receiver;

    /**
     * null means the override has not been looked up yet, and an empty string means it was looked
     * up and not set.
     */
    private String overrideMcc = null; 
    private String overrideMnc = null;
	
 // Network providers
    protected static final String[] gsmTypes = {"GPRS", "EDGE", "UMTS", "HSDPA", "HSUPA", "HSPA", "LTE", "HSPAP"};
    /**
     * In gsmTypes above and in cdmaTypes, the position of each name is the subtype index
     * buildTelephonyInfo stores. Each name must be the suffix of a TelephonyManager NETWORK_TYPE_
     * constant to be matched.
     */
    protected static final String[] cdmaTypes = {"1xRTT", "EVDO_0", "EVDO_A", "EVDO_B",  "EHRPD", "LTE"};

	// Special types
    private static final String CDMA_CELL_LOC = "android.telephony.cdma.CdmaCellLocation";
    /**
     * Both names are compared with the runtime class name of the reported CellLocation.
     */
    private static final String GSM_CELL_LOC = "android.telephony.gsm.GsmCellLocation";
    
    /**
     * Queried by loadApns, which returns quietly when the query fails.
     */
    private static final String APNS_URI = "content://telephony/carriers";
	private static final String APNS_NAME = "apn";
	
    public static class NetworkListener extends AndroidReceiver {

		protected  NetworkListener(NetworkHandler networkHandler) {
			owner = networkHandler;
		}
        @Override
        public void onReceive(Context mContext, Intent intent) {

            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {

                Bundle extras = intent.getExtras();
                NetworkInfo info = (NetworkInfo) extras.getParcelable(ConnectivityManager.EXTRA_NETWORK_INFO);

                State state = info.getState();
                String typeName = info.getTypeName();
                // The numeric type filters the event, and the type name together with the subtype
                // sets the label.
                int type = info.getType();

                Log.i("MobiNetworkHandler", "NetworkListener getTypeName= " + typeName + ":" + state + ":" + type + ":" + info.isAvailable());

                // Only mobile, Wi-Fi and WiMAX changes are handled
                if (type == ConnectivityManager.TYPE_MOBILE || 
                		type == ConnectivityManager.TYPE_WIFI ||
                		type == ConnectivityManager.TYPE_WIMAX)
                {
                	//check network condition and collect telemetry
                	NetworkHandler.networkType = NetworkHandler.mapNetworkType(typeName, info.getSubtype());
                    // The label is updated for any state of these three types, but a flush only
                    // happens on CONNECTED or DISCONNECTED, so states such as CONNECTING change
                    // networkType without forcing a sample.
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
                    	// Detach depends only on availability, not on the state, so it can run on
                    	// several broadcasts for the same change.
                    	if(info.isAvailable()){
                    		NetworkHandler.media.detach();
                    	}
                    }
                } else {
                    // Other types, such as Ethernet, are only logged and leave networkType
                    // unchanged.
                    Log.i("MobiNetworkHandler", "### ignores the network type change: " + type);
                    	
                }
                
               
            }
        }
        @Override
        public final Intent createFilterIntent(Context mContext) {
            // The filter also admits phone-state broadcasts, but onReceive acts only on the
            // connectivity action. The method returns whatever registerReceiver returns.
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction("android.intent.action.PHONE_STATE");
            return mContext.registerReceiver(this, filter);
        }
        
        /**
         * Gives the listener access to the handler's Telemetry callback.
         */
        final  NetworkHandler owner;
    }
}
