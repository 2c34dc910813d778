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
					// 25. A zero duration gives Integer.MAX_VALUE rather than an exception. Each
					// of 25, 50 and 75 reports once, when first reached or passed.
					progressPercent = (int) (((double) (timerTask.activity.videoView.getCurrentPosition() * 100)) / timerTask.activity.lastTick);

					// report the quartile milestones
					int milestone = timerTask.activity.lastTick <= 0 ? 0 : progressPercent >= 75 ? 75 : progressPercent >= 50 ? 50 : progressPercent >= 25 ? 25 : 0;
					while (timerTask.activity.reportedMilestone < milestone)
					{
						timerTask.activity.reportedMilestone += 25;
						timerTask.activity.videoView.setProperty(27, timerTask.activity.reportedMilestone);
					}
				}
			}
		}
	}

}
