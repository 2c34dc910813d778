/*
 * Drives the search results pager. The constructor shows the page number text. Each selection
 * updates the page indicator, picks arrows for the first, a middle or the last page, and enables
 * only the result label matching that page. Starting a drag stops the popup's animation and calls
 * the activity's pause for the first-page animation.
 */
package com.pelvatix.viewdini;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;

import com.pelvatix.viewdini.ui.custom.ArrowsHelper;

final class SearchResultsPageChangeListener implements OnPageChangeListener
{
	final SearchResultsActivity activity;

	public SearchResultsPageChangeListener(SearchResultsActivity act)
	{
		this.activity = act;

		activity.findViewById(R.id.page_number_text_view).setVisibility(View.VISIBLE);
	}

	@Override
	public final void onPageSelected(int position)
	{
		if (activity.pagerAdapter.getPageIndicator() != null)
		{
			activity.pagerAdapter.getPageIndicator().setTime((long) position);
		}

		if (position == 0)
		{
			// The first page also shows the stub text; the last page is pageCount - 1.
			ArrowsHelper.showArrows(activity, R.string.browse_page_one_stub_text, false, true, 65);
		}

		else if (position == activity.pageCount - 1)
		{
			ArrowsHelper.showArrows(activity, -1, true, false, 65);
		}

		else
		{
			ArrowsHelper.showArrows(activity, -1, true, true, 65);
		}

		// All five labels are disabled first, so only the one for the new page ends up enabled;
		// pages from 5 on leave every label disabled.
		if (activity.firstResultText != null)
		{
			activity.firstResultText.setEnabled(false);
		}

		if (activity.secondResultText != null)
		{
			activity.secondResultText.setEnabled(false);
		}

		if (activity.thirdResultText != null)
		{
			activity.thirdResultText.setEnabled(false);
		}

		if (activity.fourthResultText != null)
		{
			activity.fourthResultText.setEnabled(false);
		}

		if (activity.fifthResultText != null)
		{
			activity.fifthResultText.setEnabled(false);
		}

		switch (position)
		{
		case 0:

			if (activity.firstResultText != null)
			{
				activity.firstResultText.setEnabled(true);
			}
			break;

		case 1:
			// Only the first label is null-checked in this switch; pages 1 to 4 need their labels
			// to exist.
			activity.secondResultText.setEnabled(true);
			break;

		case 2:
			activity.thirdResultText.setEnabled(true);
			break;

		case 3:
			activity.fourthResultText.setEnabled(true);
			break;

		case 4:
			activity.fifthResultText.setEnabled(true);
			break;
		}
	}

	@Override
	public final void onPageScrolled(int arg0, float arg1, int arg2)
	{
	}

	@Override
	public final void onPageScrollStateChanged(int state)
	{
		// 1: the user started dragging
		if (1 == state && activity.popupView != null)
		{
			activity.popupView.clearAnimation();
			activity.giveSomePauseToFirstPageAnimation();
		}
	}

}
