/*
 * Shows arrows in TalentDetailActivity for the selected page: forward only on the first, back only
 * on the last, and both in between. Scroll events are ignored.
 */
package com.pelvatix.viewdini;

import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.pelvatix.viewdini.ui.custom.ArrowsHelper;

final class TalentDetailPageChangeListener implements OnPageChangeListener
{
	final TalentDetailActivity activity;

	TalentDetailPageChangeListener(TalentDetailActivity act)
	{
		this.activity = act;
	}

	TalentDetailPageChangeListener(TalentDetailActivity act, byte unused)
	{
		this(act);
	}

	@Override
	public final void onPageScrollStateChanged(int arg0)
	{
	}

	@Override
	public final void onPageScrolled(int arg0, float arg1, int arg2)
	{
	}

	@Override
	public final void onPageSelected(int position)
	{
		// With pageCount 1, page 0 takes this first branch, so only the forward arrow shows.
		if (position == 0)
		{
			ArrowsHelper.showArrows(activity, -1, false, true, 0);
		}

		else if (position == activity.pageCount - 1)
		{
			ArrowsHelper.showArrows(activity, -1, true, false, 0);
		}

		else
		{
			ArrowsHelper.showArrows(activity, -1, true, true, 0);
		}

	}

}
