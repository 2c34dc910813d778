package com.pelvatix.viewdini.ui;

import android.content.Context;
import android.content.res.Configuration;

public final class SeriesDetailPagerAdapter extends ViewCachingPagerAdapter
{
	private Context context;
	
	public SeriesDetailPagerAdapter(Context context) {
		this.context = context;
	}

	@Override
	public final int []getLayoutIds()
	{
		return new int[] {
			2130903182,
			2130903186,
			2130903185
		};
	}

	@Override
	public final int getPageWidth(int orientation)
	{
		// tablet flag from the bool resources
		boolean istablet = context.getResources().getBoolean(2131034113);
		// Tablets get 1000 in portrait and 1280 otherwise; other devices get 800 either way. Any
		// orientation that is not portrait counts as landscape.
		if (context.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT) {
			return istablet?1000:800;
		} else {
			return istablet?1280:800;
		}
	}
}
