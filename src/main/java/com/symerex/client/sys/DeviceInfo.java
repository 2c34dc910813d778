package com.symerex.client.sys;

/**
 * Device facts and settings. getCells returns NetworkInfo2 entries, and getMask takes an array of
 * ids.
 */
public interface DeviceInfo
{
	String getModel();
	String getVersion();
	String getDisplay();
	String getSerial();
	String getBrand();
	String getProduct();
	String getLocale();
	String getTimezone();
	int getWidth();
	int getHeight();
	int getDepth();
	boolean setOption(boolean enabled, String optionName);
	String getOption(int i);
	boolean isTouch();
	boolean isTablet();
	void setFlag(boolean enabled, String paramName);
	boolean[] getMask(int[] ids);
	boolean isEmulator();
	boolean isRotated();
	boolean isCharging();
	boolean isRoaming();
	void setLevel(int level);
	boolean isMuted();
	NetworkInfo2[] getCells(boolean background);
	String getNameFor(int nodeId, boolean[] flags);
	boolean hasKey(String key);
}
