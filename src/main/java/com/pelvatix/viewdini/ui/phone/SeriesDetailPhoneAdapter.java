/*
 * Supplies seven page layouts to LayoutPagerAdapter. Its first page shows the arrows with title -1
 * and delay 0.
 */
package com.pelvatix.viewdini.ui.phone;

public final class SeriesDetailPhoneAdapter extends LayoutPagerAdapter {

	@Override
	public final int[] getLayoutIds() {
		return new int[] { 
			2130903182,
			2130903186,
			2130903185,
			2130903181,
			2130903180,
			2130903184,
			2130903183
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
