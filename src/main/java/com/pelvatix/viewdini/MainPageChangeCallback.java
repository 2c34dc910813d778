package com.pelvatix.viewdini;

import android.support.v4.view.ac;

final class MainPageChangeCallback implements ac
{
	final MainActivity activity;

	private MainPageChangeCallback(MainActivity act)
	{
		this.activity = act;
	}

	MainPageChangeCallback(MainActivity act, byte unused)
	{
		this(act);
	}

	@Override
	public void a(int arg0, float arg1, int arg2)
	{
	}

	@Override
	public void b(int arg0)
	{
	}

	/**
	 * Same rule as MainPagerListener: wrap by four (7 stays 3, 8 becomes 0), then update only if
	 * tabNames covers the index.
	 */
	@Override
	public void a(int position)
	{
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
