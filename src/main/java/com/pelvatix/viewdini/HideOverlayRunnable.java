/*
 * Runs on the UI thread for each PlaybackProgressTask tick and hides the playback activity's
 * progress bar, but only when a video view exists and the bar is currently shown.
 */
package com.pelvatix.viewdini;

import android.view.View;

final class HideOverlayRunnable implements Runnable
{
	final PlaybackProgressTask timerTask;

	HideOverlayRunnable(PlaybackProgressTask task)
	{
		this.timerTask = task;
	}

	public final void run()
	{
		if (timerTask.preparedListener.activity.videoView != null)
		{
			if (timerTask.preparedListener.activity.progressBar != null && timerTask.preparedListener.activity.progressBar.isShown())
			{
				timerTask.preparedListener.activity.progressBar.setVisibility(View.GONE);
			}
		}
	}
}
