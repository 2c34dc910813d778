/*
 * Tablet counterpart of the main page callback, built on the app's own OnPageChangeListener. It
 * maps selected pages onto the four tabs and hides the tablet adapter's indicator when a drag
 * begins.
 */
package com.pelvatix.viewdini;

import com.pelvatix.viewdini.ui.FeaturedPageAdapter;
import com.pelvatix.viewdini.ui.OnPageChangeListener;

final class MainPagerListener implements OnPageChangeListener
{
	final MainActivity activity;

	MainPagerListener(MainActivity act)
	{
		this.activity = act;
	}

	MainPagerListener(MainActivity act, byte unused)
	{
		this(act);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public void onPageSelected(int position)
	{
		if (position >= 4)
		{
			position = position % 4;
		}

		// Negative positions and positions past tabNames are ignored, leaving currentTab
		// unchanged.
		if (position >= 0 && position < activity.tabNames.length)
		{
			activity.currentTab = activity.tabNames[position];
			activity.createSupportHelper();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
		// 1: the user started dragging
		if (1 == state)
		{
			// tabletAdapter must be set before the first drag.
			FeaturedPageAdapter adapter = activity.tabletAdapter;
			adapter.hideIndicator();
		}
	}

}
