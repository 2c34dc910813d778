/*
 * On every touch of the tablet pager, records the tab for the current page and rebuilds the
 * support helper. It returns false, so the pager still handles the touch itself.
 */
package com.pelvatix.viewdini;

import android.view.MotionEvent;
import android.view.View;

import com.pelvatix.viewdini.ui.CustomViewPager;

final class MainPagerTouchListener implements View.OnTouchListener
{
	final MainActivity activity;

	MainPagerTouchListener(MainActivity act)
	{
		this.activity = act;
	}

	MainPagerTouchListener(MainActivity act, byte unused)
	{
		this(act);
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		CustomViewPager pager = (CustomViewPager) v;
		int pageNumber = pager.getCurrentItem();

		// the pager wraps around every four pages
		if (pageNumber >= 4)
		{
			pageNumber = pageNumber % 4;
		}

		// Page 5 folds to 1 and selects tabNames[1], so tabNames needs entries 0 to 3.
		activity.currentTab = activity.tabNames[pageNumber];
		activity.createSupportHelper();

		return false;
	}

}
