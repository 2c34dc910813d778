/*
 * Once the media is prepared, marks playback started, sets property 27 to 0 and stores the
 * duration. If a timer exists, it then schedules a PlaybackProgressTask every second, after a
 * one-second delay.
 */
package com.pelvatix.viewdini;

import android.media.MediaPlayer;

final class PlayVideoPreparedListener implements MediaPlayer.OnPreparedListener
{
	final PlayVideoActivity activity;

	PlayVideoPreparedListener(PlayVideoActivity act)
	{
		this.activity = act;
	}

	@Override
	public final void onPrepared(MediaPlayer mp)
	{
		activity.videoStarted = true;
		activity.videoView.setProperty(27, 0);
		// get the total duration of the video
		activity.lastTick = activity.videoView.getDuration();

		if (activity.timer != null)
		{
			activity.timerTask = new PlaybackProgressTask(this);
			activity.timer.scheduleAtFixedRate(activity.timerTask, 1000, 1000);

			if (activity.videoView != null)
			{
				// Resumes from the shared static lastPosition only if it is not negative and
				// playback has not begun; this is reached only when a timer exists.
				if (PlayVideoActivity.lastPosition >= 0 && !activity.videoView.isPlaying())
				{
					activity.videoView.seekTo(PlayVideoActivity.lastPosition);
					activity.videoView.start();
				}
			}
		}
	}

}
