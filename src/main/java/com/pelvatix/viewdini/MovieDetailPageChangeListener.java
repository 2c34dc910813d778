package com.pelvatix.viewdini;

import android.support.v4.view.ac;

final class MovieDetailPageChangeListener implements ac
{
	final MovieDetailActivity activity;

	MovieDetailPageChangeListener(MovieDetailActivity act)
	{
		activity = act;
	}

	/**
	 * Arrow state is decided by the activity, the same call MovieDetailPagerListener makes.
	 */
	@Override
	public final void a(int position)
	{
		activity.updateArrows(position);
	}

	@Override
	public final void a(int arg0, float arg1, int arg2)
	{
	}

	@Override
	public final void b(int arg0)
	{
	}

}
