package com.symerex.client.sys;

/**
 * Callbacks for a Session. Every method receives the session, so one listener can serve several
 * sessions.
 */
public interface SessionListener
{
	void onStart(Session session);

	void onValue(Session session, int value);

	void onSize(Session session, int first, int second);

	void onText(Session session, String text);

	void onMessage(Session session, String text, int code);

	void onStop(Session session);

	void onProgress(Session session, int value);

	void onInfo(Session session, String text);

	void onPause(Session session);

	void onStatus(Session session, int status);

	void onError(Session session, String text);

	void onResume(Session session);

	void onComplete(Session session);

	void onRelease(Session session);
}
