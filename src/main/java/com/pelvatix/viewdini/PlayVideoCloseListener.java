/*
 * Closes the video player by finishing PlayVideoActivity on any click.
 */
package com.pelvatix.viewdini;

import android.view.View;

final class PlayVideoCloseListener implements View.OnClickListener
{
	final PlayVideoActivity activity;

	PlayVideoCloseListener(PlayVideoActivity act)
	{
		this.activity = act;
	}

	@Override
	public final void onClick(View view)
	{
		activity.finish();

	}

}
