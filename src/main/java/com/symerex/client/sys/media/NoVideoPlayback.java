package com.symerex.client.sys.media;

import com.symerex.client.sys.MediaPolicy;
import com.symerex.client.sys.ObjectListener;
import com.symerex.client.sys.StoreHandle;

/**
 * A StoreHandle with no media behind it. Position and duration are plain fields, and lifecycle
 * calls only notify the listener.
 */
final class NoVideoPlayback implements StoreHandle {

	private final NoVideoMedia owner;
	private final ObjectListener listener;
	int duration, position;

	public NoVideoPlayback(NoVideoMedia owner, ObjectListener listener) {
		this.owner = owner;
		this.position = 0;
		this.duration = 50;
		this.listener = listener;
		// The listener is notified from inside the constructor, before the object is returned.
		listener.onKey(this, "NoVideoMedia: no media implementation");
	}

	public final void close() {
		this.listener.onError(this);
	}

	public final int size() {
		return this.position;
	}

	public final int capacity() {
		return this.duration;
	}
	public final void open() {
		this.listener.onSynced(this);
	}


	public final void rewind() {

	}

	public final void seek(int t) {
		this.position = t;
	}
	public final void remove(int t) {
		// remove sets the duration that capacity reports, and seek sets the position that size
		// reports.
		this.duration = t;
	}
	public final void reset() {
		// Always reports opened and then closed, in that order.
		this.listener.onOpened(this);
		this.listener.onClosed(this);
	}

	public final void commit() {
		this.listener.onCleared(this);
	}

	public final boolean removeWith(String key, MediaPolicy p) {
		return false;
	}

	public final boolean contains(String k) {
		return false;
	}
	public final boolean containsWith(String k, MediaPolicy p) {
		return false;
	}
	public final void put(Object robj) {
	}

	public final String[] keys() {
		return null;
	}

	public final String toString() {
		return new StringBuffer("NoVideoMedia.Playback.").append(hashCode()).toString();
	}

	public final boolean isEmpty() {
		return true;
	}

	public final void seekRange(int w, int h) {
	}
}
