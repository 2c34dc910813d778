/*
 * Exposes platform identity strings, battery, signal and network state, and a few actions such as
 * vibrating, registering for push, opening a browser and upgrading. Boolean queries report states
 * like airplane mode, an active call and HDMI. getCredential takes a type plus a flags array.
 */
package com.symerex.client.sys;

/**
 * Device facts and settings. getNetworks returns NetworkEntry entries, and promptPermissions takes
 * an array of permission ids.
 */
public interface DeviceInfo
{
	String getAppId();
	String getHardware();
	String getPlatformName();
	String getPlatformVersion();
	String getFirmware();
	String getManufacturer();
	String getLanguage();
	String getMacAddress();
	int getBatteryLevel();
	int getChargingState();
	int getSignalLevel();
	boolean registerPush(boolean enabled, String accountName);
	String getPath(int type);
	boolean isHdmiProbed();
	boolean isSilentMode();
	void upgrade(boolean enabled, String packageName);
	boolean[] promptPermissions(int[] ids);
	boolean hasLte();
	boolean isAirplaneMode();
	boolean isInCall();
	boolean hasEhrpd();
	void vibrate(int duration);
	boolean isHdmiConnected();
	NetworkEntry[] getNetworks(boolean activeOnly);
	String getCredential(int type, boolean[] flags);
	boolean openBrowser(String url);
}
