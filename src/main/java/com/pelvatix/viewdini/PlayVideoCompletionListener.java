/*
 * When playback ends, records the full length as watched, reports it, stops both progress timers
 * and finishes the activity.
 */
package com.pelvatix.viewdini;

import android.media.MediaPlayer;

final class PlayVideoCompletionListener implements MediaPlayer.OnCompletionListener
{
	final PlayVideoActivity activity;

	PlayVideoCompletionListener(PlayVideoActivity act)
	{
		this.activity = act;
	}

	@Override
	public final void onCompletion(MediaPlayer mp)
	{
		activity.videoStarted = false;
		// Property 27 gets 100 here, while the prepared listener sets it to 0.
		activity.videoView.setProperty(27, 100);
		// getDuration is in milliseconds, so 125000 gives 125 seconds.
		activity.videoView.setVideoMinutesWatchedCount(activity.videoView.getDuration() / 1000);
		activity.videoView.reportWatchedMinutes();

		// cancel timer on completion
		if (activity.timerTask != null)
		{
			activity.timerTask.cancel();
		}

		if (activity.timer != null)
		{
			activity.timer.cancel();
		}

		activity.finish();
	}

}
