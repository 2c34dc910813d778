/*
 * Provides a playback handle that plays no media. Construction reports a key message to the
 * listener, and the lifecycle calls only forward events to that same listener. The setters store
 * integers that the getters return. Every play or queue request fails, while isPlaying always
 * reports true.
 */
package com.symerex.client.sys.media;

import com.symerex.client.sys.MediaPolicy;
import com.symerex.client.sys.ObjectListener;
import com.symerex.client.sys.StoreHandle;

final class NoVideoPlayback implements StoreHandle {

	private final NoVideoMedia owner;
	private final ObjectListener listener;
	int duration, position;

	public NoVideoPlayback(NoVideoMedia owner, ObjectListener listener) {
		this.owner = owner;
		this.position = 0;
		// duration starts at 50, and getVolume returns it until setVolume replaces it.
		this.duration = 50;
		this.listener = listener;
		listener.onKey(this, "NoVideoMedia: no media implementation");
	}

	public final void close() {
		this.listener.onError(this);
	}

	public final int getTime() {
		return this.position;
	}

	public final int getVolume() {
		return this.duration;
	}
	public final void pause() {
		this.listener.onSynced(this);
	}


	public final void resume() {

	}

	public final void setTime(int t) {
		this.position = t;
	}
	public final void setVolume(int t) {
		// setVolume sets the duration that getVolume reports, and setTime sets the position that getTime
		// reports.
		this.duration = t;
	}
	public final void start() {
		// A listener sees opened and then closed back to back within one start call, because no
		// media is ever loaded.
		this.listener.onOpened(this);
		this.listener.onClosed(this);
	}

	public final void stop() {
		this.listener.onCleared(this);
	}

	public final boolean playList(String key, MediaPolicy p) {
		return false;
	}

	public final boolean queueList(String k) {
		return false;
	}
	public final boolean play(String k, MediaPolicy p) {
		return false;
	}
	public final void setView(Object robj) {
	}

	/**
	 * No playback information exists, so callers receive null rather than an empty array.
	 */
	public final String[] getPlaybackInfo() {
		return null;
	}

	public final String toString() {
		return new StringBuffer("NoVideoMedia.Playback.").append(hashCode()).toString();
	}

	public final boolean isPlaying() {
		return true;
	}

	public final void setVideoSize(int w, int h) {
	}
}
