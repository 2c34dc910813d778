package com.pelvatix.viewdini;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelvatix.viewdini.ui.phone.FeaturedPhonePageAdapter;
import com.pelvatix.viewdini.ui.phone.VisibilityListener;

final class MainPhonePagerListener implements VisibilityListener
{
	final MainActivity activity;

	MainPhonePagerListener(MainActivity act)
	{
		this.activity = act;
	}

	MainPhonePagerListener(MainActivity act, byte unused)
	{
		this(act);
	}

	/**
	 * createSupportHelper always runs. For payloads other than 8 and 4 on the featured pager, the
	 * phone adapter also shows its overlay for the pager's value from b().
	 */
	@Override
	public final void onVisibilityChanged(View view, int payload)
	{
		if (payload != 8 && payload != 4)
		{
			activity.createSupportHelper();

			if (view.getId() == R.id.featured_viewpager)
			{
				ViewPager pager = (ViewPager) view;
				int position = pager.getCurrentItem();
				((FeaturedPhonePageAdapter) pager.getAdapter()).showPageOverlay(position);
			}
		}

		else
		{
			activity.createSupportHelper();
		}
	}

}
