package com.symerex.client.sys;

public final class NetworkInfo2
{
	/**
	 * Labels repeat, so several indices map to the same name.
	 */
	public static final String[] CDMA_NETWORK_NAMES =
	{ "1XRTT", "EVDO", "DORA", "DORB", "DORA", "LTE" };

	public static final String[] GSM_NETWORK_NAMES =
	{ "GPRS", "EDGE", "UMTS", "HSPA", "HSPA", "HSPA", "LTE", "HSPAP" };

	public String carrierName;
	public String phoneNumber;
	public String imsi;
	public String[] dnsServers;
	/**
	 * signalStrength and cellId stay at -1 until set.
	 */
	public int signalStrength = -1;
	public String apn;
	public String userName;
	public String password;
	public int cellId = -1;
	public String lac = null;
	public String mcc = null;
	public boolean roaming;
	public boolean wifiEnabled = false;
}
