/*
 * Chooses which arrows ArrowsHelper shows for the first, a middle or the last settings page. On
 * page 1 it also attaches a long-click listener to the help web view.
 */
package com.pelvatix.viewdini;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.webkit.WebView;

import com.pelvatix.viewdini.ui.custom.ArrowsHelper;

final class SettingsPageChangeListener implements OnPageChangeListener
{
	final SettingsActivity activity;

	SettingsPageChangeListener(SettingsActivity act)
	{
		this.activity = act;
	}

	SettingsPageChangeListener(SettingsActivity act, byte unused)
	{
		this(act);
	}

	@Override
	public final void onPageSelected(int position)
	{
		if (position == 0)
		{
			// Zero here, unlike the 60 and 65 used by the browse pagers, and -1 shows no text.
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

		if (position == 1)
		{
			WebView myWebView = (WebView) activity.findViewById(R.id.settings_help_web);
			if (myWebView != null)
			{
				// Set again on every visit to page 1, replacing the earlier listener; it returns
				// true, so long presses on the help page are consumed.
				myWebView.setOnLongClickListener(new SettingsWebLongClickListener(this));
			}
		}
	}

	@Override
	public final void onPageScrolled(int arg0, float arg1, int arg2)
	{
	}

	@Override
	public final void onPageScrollStateChanged(int arg0)
	{
	}

}
