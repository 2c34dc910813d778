/*
 * Keeps MainActivity's current tab in step with the support pager: each selected page is folded
 * into the four-tab range, its tab name stored, and the support helper rebuilt.
 */
package com.pelvatix.viewdini;

import android.support.v4.view.ViewPager.OnPageChangeListener;

final class MainPageChangeCallback implements OnPageChangeListener
{
	final MainActivity activity;

	MainPageChangeCallback(MainActivity act)
	{
		this.activity = act;
	}

	MainPageChangeCallback(MainActivity act, byte unused)
	{
		this(act);
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{
	}

	@Override
	public void onPageScrollStateChanged(int arg0)
	{
	}

	@Override
	public void onPageSelected(int position)
	{
		// Page 6 folds to 2, so the tabs repeat every four pages.
		if (position >= 4)
		{
			position = position % 4;
		}

		if (position >= 0 && position < activity.tabNames.length)
		{
			activity.currentTab = activity.tabNames[position];
			activity.createSupportHelper();
		}
	}

}
