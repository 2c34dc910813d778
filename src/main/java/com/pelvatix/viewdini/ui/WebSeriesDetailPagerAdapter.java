package com.pelvatix.viewdini.ui;

import android.content.Context;
import android.content.res.Configuration;

public final class WebSeriesDetailPagerAdapter extends ViewCachingPagerAdapter
{
	private Context context;
	
	public WebSeriesDetailPagerAdapter(Context context) {
		this.context = context;
	}

	@Override
	public final int []getLayoutIds()
	{
		return new int[] {
			2130903241,
			2130903244,
			2130903243
		};
	}

	@Override
	public final int getPageWidth(int orientation)
	{
		// tablet flag from the bool resources
		boolean istablet = context.getResources().getBoolean(2131034113);
		// Tablets get 1000 in portrait and 1280 otherwise; other devices get 800 either way.
		// Non-portrait orientations count as landscape.
		if (context.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT) {
			return istablet?1000:800;
		} else {
			return istablet?1280:800;
		}
	}
}
