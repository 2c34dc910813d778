/*
 * Forwards each page selection of the web series detail pager to
 * WebSeriesDetailActivity.updateArrows; scroll and state callbacks do nothing.
 */
package com.pelvatix.viewdini;

import android.support.v4.view.ViewPager.OnPageChangeListener;

final class WebSeriesDetailPageChangeListener implements OnPageChangeListener
{
	final WebSeriesDetailActivity activity;

	WebSeriesDetailPageChangeListener(WebSeriesDetailActivity act)
	{
		activity = act;
	}

	@Override
	public final void onPageSelected(int position)
	{
		activity.updateArrows(position);
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public final void onPageScrollStateChanged(int state)
	{
	}

}
