/*
 * Forwards each page selection in the movie detail pager to MovieDetailActivity.updateArrows;
 * scroll and state events are ignored.
 */
package com.pelvatix.viewdini;

import android.support.v4.view.ViewPager.OnPageChangeListener;

final class MovieDetailPageChangeListener implements OnPageChangeListener
{
	final MovieDetailActivity activity;

	MovieDetailPageChangeListener(MovieDetailActivity act)
	{
		activity = act;
	}

	@Override
	public final void onPageSelected(int position)
	{
		activity.updateArrows(position);
	}

	@Override
	public final void onPageScrolled(int arg0, float arg1, int arg2)
	{
	}

	@Override
	public final void onPageScrollStateChanged(int arg0)
	{
	}

}
