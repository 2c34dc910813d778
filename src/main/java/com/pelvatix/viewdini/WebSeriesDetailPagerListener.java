/*
 * Updates the arrows in WebSeriesDetailActivity on each page selection. When a drag starts and
 * pageView exists, it clears that view's animation and asks the activity to pause the first-page
 * animation.
 */
package com.pelvatix.viewdini;

import com.pelvatix.viewdini.ui.OnPageChangeListener;

final class WebSeriesDetailPagerListener implements OnPageChangeListener
{
	final WebSeriesDetailActivity activity;

	WebSeriesDetailPagerListener(WebSeriesDetailActivity act)
	{
		this.activity = act;
	}

	WebSeriesDetailPagerListener(WebSeriesDetailActivity act, byte unused)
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
		// 1: the user started dragging
		if (1 == state && activity.pageView != null)
		{
			// The running animation is cleared before the activity schedules its pause.
			activity.pageView.clearAnimation();
			activity.giveSomePauseToFirstPageAnimation();
		}
	}

}
