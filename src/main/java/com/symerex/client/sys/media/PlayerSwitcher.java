/*
 * Chooses a player implementation for a media URL and forwards each control call to the handle
 * that player opened. Until a handle exists, calls do nothing or return -1, false or null. The
 * constructor stores the policy and URL in static fields of AndroidMediaPlayerManager, opens a
 * player through selectPlayer, records the HDMI state and registers itself as the HDMI listener.
 * selectPlayer derives a protocol and extension from the URL and looks them up in the manager's
 * playerTypes map. It closes the current handle when the player class changes and builds the new
 * player by reflection. close restores the HDMI setting recorded at construction.
 */
package com.symerex.client.sys.media;

import android.content.Context;

import com.symerex.client.sys.MediaPolicy;
import com.symerex.client.sys.ObjectListener;
import com.symerex.client.sys.Storage;
import com.symerex.client.sys.StoreHandle;
import com.symerex.client.sys.device.DeviceInfo;
import com.symerex.client.sys.net.AndroidConnector;
import com.symerex.client.sys.util.DeviceUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;

final class PlayerSwitcher implements PlaybackControl {

	final AndroidMediaPlayerManager manager;
	private boolean keepScreenOn;
	private ObjectListener listener;
	private boolean restricted;
	private StoreHandle playback;
	private Class playerClass; // def. player to AndroidDefaultPlayer

	PlayerSwitcher(AndroidMediaPlayerManager manager, final String url, ObjectListener listener, MediaPolicy policy, Context appcontext) {
		this.manager = manager;
		this.listener = listener;
		// MediaPolicy.DEFAULT keeps whatever policy the manager already holds; any other policy
		// replaces it for this and all later switchers.
		AndroidMediaPlayerManager.mediaPolicy = policy == MediaPolicy.DEFAULT ? AndroidMediaPlayerManager.mediaPolicy : policy;
		this.playback = null;
		AndroidMediaPlayerManager.currentUrl = url;
		this.playerClass = AndroidDefaultPlayer.class;
		// The player is opened before the HDMI state is read, so it receives the policy set just
		// above.
		this.selectPlayer(url);
		AndroidConnector.isInterfaceAvailable(appcontext, 5000, AndroidMediaPlayerManager.mediaPolicy);
		// The state read here is what close restores later, after setHdmiEnabled below changes it
		// to match the policy's restricted flag.
		this.keepScreenOn = DeviceUtils.isHdmiEnabled(appcontext);
		this.restricted = AndroidMediaPlayerManager.mediaPolicy.restricted;
		DeviceUtils.setHdmiEnabled(this.restricted, appcontext);
		((DeviceInfo) AndroidMediaPlayerManager.deviceInfo).setHdmiListener(this);
		// notify when HDMI/TV-out is unrestricted and the cable is already plugged in
		if (!AndroidMediaPlayerManager.mediaPolicy.restricted && AndroidMediaPlayerManager.deviceInfo.isHdmiConnected())
			this.listener.onRemovedKey(this, "HDMI/TV-out cable plugged in");
	}

	/**
	 * The byte parameter is ignored; this constructor only delegates to the main one.
	 */
	PlayerSwitcher(AndroidMediaPlayerManager manager, final String url, ObjectListener listener, MediaPolicy policy, Context appcontext, byte empty) {
		this(manager, url, listener, policy, appcontext);
	}

	/**
	 * Finds the appropriate Player type based on the url string passed. Uses
	 * key,value pairs as scheme:player type passed to the method will be checked
	 * against the matching Player class.
	 * 
	 * @param url
	 */
	private void selectPlayer(String url) {
		// With a null URL no player is opened and playback stays null, so later control calls have
		// no effect.
		if (url == null)
			return;

		Iterator iter = AndroidMediaPlayerManager.playerTypes.keySet().iterator();
		// if no matching player is found the default player is used
		Class newPlayerClass = AndroidDefaultPlayer.class;
		String pro, Ex;
		if (url.startsWith("[{"))
			pro = "playlist";
		else {
			int protocolEnd = url.toLowerCase().indexOf("://");
			if (protocolEnd != -1)
				pro = url.substring(0, protocolEnd).toLowerCase();
			else
				pro = "file";
		}
		String tmpURL;
		if (url.indexOf("?") > 0)
			tmpURL = url.substring(0, url.indexOf("?"));
		else
			tmpURL = url;

		int fileExStart = tmpURL.lastIndexOf(".");
		if (fileExStart == -1)
			Ex = "";
		else
			Ex = tmpURL.substring(fileExStart, tmpURL.length()).toLowerCase();

		String typeInfo = "findPlayerType pro and Ex are: " + pro + ":" + Ex;
		AndroidMediaPlayerManager.logDebug();

		// Each key is a String array holding a protocol followed by extensions. The first key in
		// map iteration order whose protocol matches and which lists this extension or "*" wins,
		// and the labeled break leaves both loops.
		FOR: while (iter.hasNext()) {
			String[] key = (String[]) iter.next();
			if (key[0].equalsIgnoreCase(pro)) {
				for (int i = 1; i < key.length; i++) {

					if (key[i] == "*" || key[i].equalsIgnoreCase(Ex)) {
						newPlayerClass = (Class) AndroidMediaPlayerManager.playerTypes.get(key);
						break FOR;
					}
				}
			}
		}

		String playerInfo = " PLAYER TYPE : " + newPlayerClass + ":" + this.playerClass;
		AndroidMediaPlayerManager.logDebug();

		AndroidMediaPlayerManager.currentUrl = url;
		// switching is true only while an existing handle is being closed to change player class.
		AndroidMediaPlayerManager.switching = false;
		// When the handle is open and the class is unchanged, the method returns before openStore.
		// The new URL is then not opened, which is why play closes first.
		if ((this.playback != null) && (this.playerClass.equals(newPlayerClass))) {
			AndroidMediaPlayerManager.logDebug();
			return;
		} else {
			if (this.playback != null) {
				AndroidMediaPlayerManager.switching = true;
				close();
				AndroidMediaPlayerManager.logDebug();
			}

			if (newPlayerClass != null) {
				this.playerClass = newPlayerClass;
				String foundInfo = "************ found supported player ******* " + this.playerClass;
				AndroidMediaPlayerManager.logDebug();
			}
		}

		try {
			@SuppressWarnings("unchecked")
			Constructor con = this.playerClass.getDeclaredConstructor(new Class[] { AndroidMediaPlayerManager.class });
			con.setAccessible(true);
			Storage store = (Storage) con.newInstance(this.manager);
			this.playback = store.openStore(url, this.listener, AndroidMediaPlayerManager.mediaPolicy);
			// The view last given to setView() is attached to every newly opened playback.
			this.playback.setView(this.manager.view);

		} catch (IllegalArgumentException e1) {
			// If the player cannot be constructed, the exception is only printed and playback
			// stays null.
			e1.printStackTrace();
		} catch (InvocationTargetException e1) {
			e1.printStackTrace();
		} catch (SecurityException e1) {
			e1.printStackTrace();
		} catch (NoSuchMethodException e1) {
			e1.printStackTrace();
		} catch (InstantiationException e1) {
			e1.printStackTrace();
		} catch (IllegalAccessException e1) {
			e1.printStackTrace();
		}

		AndroidMediaPlayerManager.logDebug();

		return;
	}

	public final void close() {
		AndroidMediaPlayerManager.logDebug();
		// The HDMI state is restored even when no handle is open. Nulling playback afterwards
		// makes the getters return -1.
		DeviceUtils.setHdmiEnabled(this.keepScreenOn, this.manager.context);
		if (this.playback != null) {
			this.playback.close();
		}
		this.playback = null;

	}

	public  final void detach(){
		
		
	}
	
	public final int getTime() {
		// -1 means no handle is open.
		return (this.playback != null) ? this.playback.getTime() : -1;

	}

	public final int getVolume() {
		return (this.playback != null) ? this.playback.getVolume() : -1;

	}
	public final void pause() {
		AndroidMediaPlayerManager.updateState(0);
		if (this.playback != null) {
			this.playback.pause();
		}
	}

	public final boolean play(String k, MediaPolicy p) {
		if (p != null) {
			AndroidMediaPlayerManager.mediaPolicy = p;
		}
		// Closing first makes selectPlayer open a new playback even for the same player class,
		// unlike playList.
		if (this.playback != null)
			this.close();

		selectPlayer(k);

		this.start();

		return true;
	}

	public final void resume() {
		AndroidMediaPlayerManager.pauseMusicService(manager);
		AndroidMediaPlayerManager.clearState();
		if (this.playback != null)
			this.playback.resume();

	}

	public final void setTime(int t) {
		if (this.playback != null)
			this.playback.setTime(t);

	}
	public final void setVolume(int t) {
		if (this.playback != null)
			this.playback.setVolume(t);
	}
	public final void start() {
		AndroidMediaPlayerManager.pauseMusicService(manager);
		AndroidMediaPlayerManager.clearState();
		if (this.playback != null)
			this.playback.start();

	}

	public final void stop() {
		AndroidMediaPlayerManager.updateState(30);
		if (this.playback != null)
			this.playback.stop();

	}

	public final boolean playList(String key, MediaPolicy p) {
		AndroidMediaPlayerManager.logDebug();
		AndroidMediaPlayerManager.clearState();

		if (p != null) {
			AndroidMediaPlayerManager.mediaPolicy = p;
		}

		// Unlike play, nothing is closed first. A key handled by the current player class
		// therefore leaves the existing handle in place, and only start is called on it.
		this.selectPlayer(key);
		this.start();
        return true;
	}

	public final boolean queueList(String k) {
		// With an open handle the key is queued on it; otherwise play starts it at once with the
		// current policy.
		return this.playback != null?this.playback.queueList(k):this.play(k, AndroidMediaPlayerManager.mediaPolicy);

	}

	public final void setView(Object robj) {
		String viewInfo = " ######### SET VIDEO VIEW IN MANAGER WITH INTERNAL=" + this.playback;
		AndroidMediaPlayerManager.logDebug();
		// robj must be a PlaybackView or null, otherwise the cast throws before the view is stored
		// or passed on.
		this.manager.view = (PlaybackView) robj;
		if (this.playback != null)
			this.playback.setView(robj);
		else {
			String missingInfo = " ######### PLAYBACK OBJ WAS NOT CREATED YET" + this.playback;
			AndroidMediaPlayerManager.logDebug();
		}

	}

	public final String[] getPlaybackInfo() {
		return this.playback != null ? this.playback.getPlaybackInfo() : null;
	}

	public final boolean isPlaying() {
		return this.playback != null ? this.playback.isPlaying() : false;
	}

	public final void setVideoSize(int w, int h) {
		// The size is kept only in the manager's static fields and is not passed to the open
		// handle.
		AndroidMediaPlayerManager.videoWidth = w;
		AndroidMediaPlayerManager.videoHeight = h;
	}

	public final void setMuted(boolean m) {
		// notify when HDMI/TV-out is unrestricted and being plugged into
		if (!AndroidMediaPlayerManager.mediaPolicy.restricted && m && isPlaying())
			this.listener.onRemovedKey(this, "HDMI/TV-out cable plugged in");
	}
}
