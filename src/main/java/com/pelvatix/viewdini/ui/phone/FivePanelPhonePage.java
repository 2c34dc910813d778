/*
 * Supplies five page layouts to LayoutPagerAdapter. Its first page shows the arrows, passing title
 * -1 and delay 0.
 */
package com.pelvatix.viewdini.ui.phone;

public final class FivePanelPhonePage extends LayoutPagerAdapter {

	@Override
	public final int[] getLayoutIds() {
		return new int[] { 
			2130903128,
			2130903127,
			2130903124,
			2130903123,
			2130903126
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
