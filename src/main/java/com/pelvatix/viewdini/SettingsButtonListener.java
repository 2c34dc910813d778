/*
 * Back action for settings. On page 0 with the grid hidden, a click shows the grid and hides the
 * settings header instead of leaving. On pages 1 and 2, or on page 0 with the grid visible, it
 * finishes the activity.
 */
package com.pelvatix.viewdini;

import android.view.View;
import android.widget.RelativeLayout;

final class SettingsButtonListener implements View.OnClickListener
{
	final SettingsActivity activity;

	SettingsButtonListener(SettingsActivity act)
	{
		activity = act;
	}

	@Override
	public final void onClick(View v)
	{
		int currentPage = activity.pager.getCurrentItem();
		RelativeLayout grid_page = (RelativeLayout) activity.findViewById(R.id.grid_page);

		if (currentPage == 0 && grid_page.getVisibility() == View.GONE)
		{
			grid_page.setVisibility(View.VISIBLE);
			activity.findViewById(R.id.header_layout_settings).setVisibility(View.GONE);
		}

		else
		{
			// Other pages, or page 0 with the grid INVISIBLE, do nothing.
			if (currentPage == 1 || currentPage == 2)
			{
				activity.finish();
			}

			else if (currentPage == 0 && grid_page.getVisibility() == View.VISIBLE)
			{
				activity.finish();
			}
		}
	}

}
