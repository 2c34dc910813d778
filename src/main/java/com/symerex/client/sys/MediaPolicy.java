package com.symerex.client.sys;

/**
 * Network and playback options read from a Lua options table (SystemLib.readNetOptions). Immutable;
 * DEFAULT stands for "no options given".
 */
public final class MediaPolicy
{
	public static final MediaPolicy DEFAULT = new MediaPolicy(null, null, null, null, 0, 0, 0, null, 0, 0, 0, false, null, 0L);

	public final String apn;
	public final String apnUser;
	public final String apnPassword;
	public final String proxyHost;
	public final int proxyPort;
	/** 0: not given, 1: use the proxy, 2: don't. */
	public final int proxyMode;
	/** 0: not given, 1: mobile, 2: wifi, -1: unknown. */
	public final int interfaceType;
	public final byte[] license;
	public final int licenseOffset;
	public final int licenseLength;
	public final int bufferMs;
	/** The tvout option: playback may not go to an external display. */
	public final boolean restricted;
	/** The policy name/value pairs. */
	public final String[][] options;
	public final long serverTime;

	public MediaPolicy(String apn, String apnUser, String apnPassword, String proxyHost, int proxyPort, int proxyMode,
			int interfaceType, byte[] license, int licenseOffset, int licenseLength, int bufferMs, boolean tvout,
			String[][] options, long serverTime)
	{
		this.apn = apn;
		this.apnUser = apnUser;
		this.apnPassword = apnPassword;
		this.proxyHost = proxyHost;
		this.proxyPort = proxyPort;
		this.proxyMode = proxyMode;
		this.interfaceType = interfaceType;
		this.license = license;
		this.licenseOffset = licenseOffset;
		this.licenseLength = licenseLength;
		this.bufferMs = bufferMs;
		this.restricted = tvout;
		this.options = options;
		this.serverTime = serverTime;
	}
}
