/*
 * Most methods end with an int timestamp, but onMessage and onTokenResult take a long and
 * onPhoneCallStateChanged takes none. Callers holding long timestamps must therefore narrow them
 * for the other methods. Screen-related events carry a screenId, and onKeyInput bundles a code,
 * value, id, flags and text.
 */
package com.symerex.client.sys;

/**
 * Event receiver passed to Telemetry.recordEvent: each method turns one device or input event into
 * a Lua event.
 */
public interface Recorder
{
	void onPendingEvent(int timestamp);
	void onPartialEvent(int timestamp);
	void onLevelChanged(int level, int timestamp);
	void onA2dpStateChanged(int status, int timestamp);
	void onResize(int width, int height, int screenId, int timestamp);
	void onPointerInput(int code, int xCoord, int yCoord, int screenId, int timestamp);
	void onTimedEvent(int timestamp);
	void onKeyInput(int code, int value, int id, int flags, int screenId, int timestamp, String text);
	void onUrlEvent(int code, String url, int timestamp);
	void onDevicePathAdded(String path, int timestamp);
	void onDevicePathRemoved(String path, int timestamp);
	void onOrientationChanged(String orientation, int timestamp);
	void onMessage(String header, String body, long timestamp);
	void onTokenResult(String error, boolean override, boolean success, String token, long timestamp);
	void onPhoneCallStateChanged(boolean active);
	void onConnectivityChanged(boolean status, int timestamp);
}
