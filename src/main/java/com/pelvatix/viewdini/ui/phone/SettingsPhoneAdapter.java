/*
 * Supplies three page layouts. Its first page shows the arrows with title -1 and delay 0.
 */
package com.pelvatix.viewdini.ui.phone;

public final class SettingsPhoneAdapter extends LayoutPagerAdapter {

	@Override
	public final int[] getLayoutIds() {
		return new int[] { 
			2130903199,
			2130903205,
			2130903189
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
