/*
 * Does the same arrow update as the support-library listener, but for the app's own
 * OnPageChangeListener interface; the byte constructor ignores its argument and delegates.
 */
package com.pelvatix.viewdini;

import com.pelvatix.viewdini.ui.OnPageChangeListener;

final class MovieDetailPagerListener implements OnPageChangeListener
{
	final MovieDetailActivity activity;

	MovieDetailPagerListener(MovieDetailActivity act)
	{
		this.activity = act;
	}

	MovieDetailPagerListener(MovieDetailActivity act, byte unused)
	{
		this(act);
	}

	@Override
	public final void onPageScrolled(int arg0, float arg1, int arg2)
	{
	}

	@Override
	public final void onPageSelected(int position)
	{
		activity.updateArrows(position);
	}

	@Override
	public final void onPageScrollStateChanged(int arg0)
	{
	}

}
