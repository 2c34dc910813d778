/*
 * On any playback error, suspends the video view, shows a long toast and finishes the activity.
 * Returning true marks the error as handled for MediaPlayer.
 */
package com.pelvatix.viewdini;

import android.media.MediaPlayer;
import android.widget.Toast;

final class PlayVideoErrorListener implements MediaPlayer.OnErrorListener
{
	final PlayVideoActivity activity;

	PlayVideoErrorListener(PlayVideoActivity act)
	{
		this.activity = act;
	}

	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra)
	{
		activity.videoView.cancelLongPress();
		activity.videoView.suspend();
		Toast.makeText(activity, "Sorry, this video cannot be played.", Toast.LENGTH_LONG).show();
		activity.finish();
		return true;
	}

}
