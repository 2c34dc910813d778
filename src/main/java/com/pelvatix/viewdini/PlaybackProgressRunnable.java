package com.pelvatix.viewdini;

import android.view.View;

final class PlaybackProgressRunnable implements Runnable
{
	private int progressPercent;

	final PlaybackTimerTask timerTask;

	PlaybackProgressRunnable(PlaybackTimerTask task)
	{
		this.timerTask = task;
	}

	@Override
	public final void run()
	{
		if (timerTask.activity.videoView != null)
		{
			// Duration is reread on every tick, and a negative value skips the update.
			timerTask.activity.lastTick = timerTask.activity.videoView.getDuration();
			if (timerTask.activity.videoView.getCurrentPosition() > 0)
			{
				if (timerTask.activity.lastTick > -1)
				{
					if (timerTask.activity.progressBar != null && timerTask.activity.progressBar.isShown())
					{
						timerTask.activity.progressBar.setVisibility(View.GONE);
					}
					timerTask.activity.videoView.setVideoMinutesWatchedCount(timerTask.activity.videoView.getCurrentPosition() / 1000);
					// Percent is position × 100 ÷ duration, truncated, so 30000 of 120000 gives
					// 25. A zero duration gives Integer.MAX_VALUE rather than an exception. Only
					// the exact values 25, 50 and 75 report; a skipped value reports nothing, and
					// repeated ticks on the same value report again.
					progressPercent = (int) (((double) (timerTask.activity.videoView.getCurrentPosition() * 100)) / timerTask.activity.lastTick);

					// report the quartile milestones
					if (progressPercent == 25)
					{
						timerTask.activity.videoView.setProperty(27, 25);
					}

					else if (progressPercent == 50)
					{
						timerTask.activity.videoView.setProperty(27, 50);
					}

					else if (progressPercent == 75)
					{
						timerTask.activity.videoView.setProperty(27, 75);
					}
				}
			}
		}
	}

}
