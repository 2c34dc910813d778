/*
 * Forwards page selections from the app's own pager interface to
 * SeriesDetailActivity.updateArrows. Scroll and state callbacks do nothing, and the second
 * constructor ignores its byte argument.
 */
package com.pelvatix.viewdini;

import com.pelvatix.viewdini.ui.OnPageChangeListener;

final class SeriesDetailPagerListener implements OnPageChangeListener
{
	final SeriesDetailActivity activity;

	SeriesDetailPagerListener(SeriesDetailActivity act)
	{
		this.activity = act;
	}

	SeriesDetailPagerListener(SeriesDetailActivity act, byte unused)
	{
		this(act);
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public final void onPageSelected(int position)
	{
		activity.updateArrows(position);
	}

	@Override
	public final void onPageScrollStateChanged(int state)
	{
	}

}
