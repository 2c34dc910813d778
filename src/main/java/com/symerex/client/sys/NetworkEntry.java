/*
 * Plain record of one network's identity, cell and carrier fields, APNs, and roaming and
 * connection flags.
 */
package com.symerex.client.sys;

public final class NetworkEntry
{
	/**
	 * Both tables repeat names, DORA here and HSPA below, so a name does not identify a single
	 * index.
	 */
	public static final String[] CDMA_TYPES =
	{ "1XRTT", "EVDO", "DORA", "DORB", "DORA", "LTE" };

	public static final String[] GSM_TYPES =
	{ "GPRS", "EDGE", "UMTS", "HSPA", "HSPA", "HSPA", "LTE", "HSPAP" };

	public String name;
	public String mnc;
	public String baseStationId;
	public String[] apns;
	/**
	 * radioType and subtype stay at -1 until set.
	 */
	public int radioType = -1;
	public String systemId;
	public String networkId;
	public String cellId;
	public int subtype = -1;
	public String lac = null;
	public String mcc = null;
	public boolean roaming;
	public boolean connected = false;
}
