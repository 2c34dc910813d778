package com.pelvatix.viewdini;

import android.support.v4.view.ac;

final class WebSeriesDetailPageChangeListener implements ac
{
	final WebSeriesDetailActivity activity;

	WebSeriesDetailPageChangeListener(WebSeriesDetailActivity act)
	{
		activity = act;
	}

	/**
	 * Arrow state is decided by the activity, the same call WebSeriesDetailPagerListener makes.
	 */
	@Override
	public final void a(int position)
	{
		activity.updateArrows(position);
	}

	@Override
	public final void a(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public final void b(int state)
	{
	}

}
