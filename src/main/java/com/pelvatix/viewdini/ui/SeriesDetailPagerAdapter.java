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
	public final int getPageWidth(int position)
	{
		// landscape flag from the bool resources (true under values-land)
		boolean landscape = context.getResources().getBoolean(2131034113);
		// With the flag set, portrait gets 1000 and other orientations 1280; without it, 800 either
		// way. Any orientation that is not portrait counts as landscape.
		if (context.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT) {
			return landscape?1000:800;
		} else {
			return landscape?1280:800;
		}
	}
}
