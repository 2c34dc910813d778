/*
 * Runs Callback work now, after a delay, repeatedly or on a thread, returning a RunStatus per job.
 * The Android os library calls stopAll before finishing the player.
 */
package com.symerex.client.sys;

public interface Scheduler
{
	RunStatus startThread(Callback callback, Thread thread);
	RunStatus startCallDelayed(Callback callback, Object[] arguments, long delayMillis);
	RunStatus startCall(Callback callback, Object[] arguments);
	int countRunning();
	void stopAll();
	void resumeCall(Callback callback, Object[] data);
	RunStatus startCallTimed(Callback callback, Object[] arguments, int startTime, int interval, int maxCalls);
}
