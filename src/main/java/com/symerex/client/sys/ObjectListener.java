package com.symerex.client.sys;

/**
 * Callbacks for a StoreHandle. Every method receives the session, so one listener can serve several
 * sessions.
 */
public interface ObjectListener
{
	void onOpened(StoreHandle session);

	void onIndex(StoreHandle session, int value);

	void onRange(StoreHandle session, int first, int second);

	void onKey(StoreHandle session, String text);

	void onKeyIndex(StoreHandle session, String text, int code);

	void onCleared(StoreHandle session);

	void onRemoved(StoreHandle session, int value);

	void onRemovedKey(StoreHandle session, String text);

	void onSynced(StoreHandle session);

	void onResized(StoreHandle session, int status);

	void onRenamed(StoreHandle session, String text);

	void onClosed(StoreHandle session);

	void onFlushed(StoreHandle session);

	void onError(StoreHandle session);
}
