/*
 * On each page selection in the main pager, enables exactly one of five tab labels and shows its
 * indicator. It then chooses which arrows ArrowsHelper shows for the first, last or a middle page,
 * and passes the page number to the adapter's page indicator. The constructor hides the page
 * number text, so it needs the activity's layout to be set already.
 */
package com.pelvatix.viewdini;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvatix.viewdini.ui.custom.ArrowsHelper;

final class MainPageChangeListener implements OnPageChangeListener
{
	final MainActivity activity;

	public MainPageChangeListener(MainActivity act)
	{
		this.activity = act;

		activity.findViewById(R.id.page_number_text_view).setVisibility(View.GONE);
	}

	@Override
	public final void onPageScrolled(int arg0, float arg1, int arg2)
	{
	}

	@Override
	public final void onPageSelected(int position)
	{
		((ImageView) activity.findViewById(R.id.home_tab_selection_indicator)).setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
		((TextView) activity.findViewById(R.id.home_tab)).setEnabled(position == 0);
		((ImageView) activity.findViewById(R.id.discover_tab_selection_indicator)).setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE);
		((TextView) activity.findViewById(R.id.discover_tab)).setEnabled(position == 1);
		((ImageView) activity.findViewById(R.id.recs_tab_selection_indicator)).setVisibility(position == 2 ? View.VISIBLE : View.INVISIBLE);
		((TextView) activity.findViewById(R.id.recs_tab)).setEnabled(position == 2);
		((ImageView) activity.findViewById(R.id.guide_tab_selection_indicator)).setVisibility(position == 3 ? View.VISIBLE : View.INVISIBLE);
		((TextView) activity.findViewById(R.id.guide_tab)).setEnabled(position == 3);
		((ImageView) activity.findViewById(R.id.remote_tab_selection_indicator)).setVisibility(position == 4 ? View.VISIBLE : View.INVISIBLE);
		((TextView) activity.findViewById(R.id.remote_tab)).setEnabled(position == 4);

		// With no adapter totalPages is 0, so the last-page test compares against -1 and never
		// matches.
		int totalPages = (activity.phonePagerAdapter != null) ? activity.phonePagerAdapter.getLayoutIds().length : 0;

		if (position == 0)
		{
			// Page 0 is checked first, so it shows only the forward arrow and the stub text even
			// when it is also the last page.
			ArrowsHelper.showArrows(activity, R.string.browse_page_one_stub_text, false, true, 60);
		}

		else if (position == totalPages - 1)
		{
			// Last page: back arrow only, and -1 means no text.
			ArrowsHelper.showArrows(activity, -1, true, false, 60);
		}

		else
		{
			ArrowsHelper.showArrows(activity, -1, true, true, 60);
		}

		if (activity.phonePagerAdapter != null && activity.phonePagerAdapter.getPageIndicator() != null)
		{
			// The page number is passed to setTime as a long.
			activity.phonePagerAdapter.getPageIndicator().setTime((long) position);
		}
	}

	@Override
	public final void onPageScrollStateChanged(int arg0)
	{
	}

}
