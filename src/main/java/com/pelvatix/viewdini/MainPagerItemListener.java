package com.pelvatix.viewdini;

import android.view.View;

import com.pelvatix.viewdini.ui.CustomViewPager;
import com.pelvatix.viewdini.ui.FeaturedPageAdapter;
import com.pelvatix.viewdini.ui.ItemClickCallback;

final class MainPagerItemListener implements ItemClickCallback
{
	final MainActivity activity;

	MainPagerItemListener(MainActivity act)
	{
		this.activity = act;
	}

	MainPagerItemListener(MainActivity act, byte unused)
	{
		this(act);
	}

	/**
	 * createSupportHelper runs for every payload. For payloads other than 8 and 4 on the featured
	 * pager, the adapter also shows the indicator for the pager's value from b().
	 */
	@Override
	public final void onItemClicked(View view, int payload)
	{
		if (payload != 8 && payload != 4)
		{
			activity.createSupportHelper();

			if (view.getId() == R.id.featured_viewpager)
			{
				CustomViewPager pager = (CustomViewPager) view;
				int position = pager.getCurrentItem();
				((FeaturedPageAdapter) pager.getAdapter()).showIndicatorForPosition(position);
			}
		}

		else
		{
			activity.createSupportHelper();
		}
	}
}
