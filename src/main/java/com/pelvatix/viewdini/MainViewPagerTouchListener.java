/*
 * Phone counterpart of the tablet touch listener. Each touch on the support ViewPager maps the
 * current page to a tab name and rebuilds the support helper. It returns false, so paging still
 * works.
 */
package com.pelvatix.viewdini;

import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

final class MainViewPagerTouchListener implements View.OnTouchListener
{
	final MainActivity activity;

	MainViewPagerTouchListener(MainActivity act)
	{
		this.activity = act;
	}

	MainViewPagerTouchListener(MainActivity act, byte unused)
	{
		this(act);
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		ViewPager pager = (ViewPager) v;
		int pageNumber = pager.getCurrentItem();

		// the pager wraps around every four pages
		if (pageNumber >= 4)
		{
			pageNumber = pageNumber % 4;
		}

		// Page 7 folds to 3 and selects tabNames[3].
		activity.currentTab = activity.tabNames[pageNumber];
		activity.createSupportHelper();

		return false;
	}

}
