/*
 * Updates SeriesDetailActivity's arrows on each page selection. On page 2 it also finds the
 * comments text, makes it scrollable and resets it to the top.
 */
package com.pelvatix.viewdini;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

final class SeriesDetailPageChangeListener implements OnPageChangeListener
{
	final SeriesDetailActivity activity;

	SeriesDetailPageChangeListener(SeriesDetailActivity act)
	{
		activity = act;
	}

	@Override
	public final void onPageSelected(int position)
	{
		activity.updateArrows(position);

		if (position == 2)
		{
			// The view is looked up again on every visit to page 2 and stored in titleView,
			// replacing what the field held.
			activity.titleView = (TextView) activity.findViewById(R.id.comments_text);
			activity.titleView.setMovementMethod(ScrollingMovementMethod.getInstance());
			// Scrolling to 0,0 shows the comments from their start each time the page is reached.
			activity.titleView.scrollTo(0, 0);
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
