/*
 * Timer task that moves to the UI thread on each run by posting a PlaybackProgressRunnable for its
 * activity.
 */
package com.pelvatix.viewdini;

import java.util.TimerTask;

final class PlaybackTimerTask extends TimerTask
{
	final PlayVideoActivity activity;

	PlaybackTimerTask(PlayVideoActivity act)
	{
		super();
		this.activity = act;
	}

	@Override
	public final void run()
	{
		activity.runOnUiThread(new PlaybackProgressRunnable(this));
	}

}
