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
	public final int getPageWidth(int position)
	{
		// landscape flag from the bool resources (true under values-land)
		boolean landscape = context.getResources().getBoolean(2131034113);
		// With the flag set, portrait gets 1000 and other orientations 1280; without it, 800 either
		// way. Non-portrait orientations count as landscape.
		if (context.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT) {
			return landscape?1000:800;
		} else {
			return landscape?1280:800;
		}
	}
}
