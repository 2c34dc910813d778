/*
 * Timer task scheduled by the prepared listener. Each run happens on the timer's thread and posts
 * a HideOverlayRunnable to the UI thread, where views may be changed.
 */
package com.pelvatix.viewdini;

import java.util.TimerTask;

final class PlaybackProgressTask extends TimerTask
{
	final PlayVideoPreparedListener preparedListener;

	PlaybackProgressTask(PlayVideoPreparedListener listener)
	{
		super();
		this.preparedListener = listener;
	}

	@Override
	public final void run()
	{
		preparedListener.activity.runOnUiThread(new HideOverlayRunnable(this));
	}
}
