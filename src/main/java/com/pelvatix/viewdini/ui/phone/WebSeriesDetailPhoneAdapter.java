/*
 * Supplies six page layouts to LayoutPagerAdapter. Its first page shows the arrows with title -1
 * and delay 0.
 */
package com.pelvatix.viewdini.ui.phone;

public final class WebSeriesDetailPhoneAdapter extends LayoutPagerAdapter {

	@Override
	public final int[] getLayoutIds() {
		return new int[] { 
			2130903241, 
			2130903244,
			2130903243,
			2130903240,
			2130903242,
			2130903239
		};
	}
	
	@Override
	public final int getTitleId() {
		return -1;
	}

	@Override
	public final int getAutoScrollDelay() {
		return 0;
	}

	@Override
	public final boolean hasOverlay() {
		return true;
	}
}
