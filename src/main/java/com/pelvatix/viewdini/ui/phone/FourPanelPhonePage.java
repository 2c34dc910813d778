/*
 * Supplies four page layouts. Since hasOverlay is false, LayoutPagerAdapter never passes this
 * title id or the delay of 60 on.
 */
package com.pelvatix.viewdini.ui.phone;

public final class FourPanelPhonePage extends LayoutPagerAdapter {

	@Override
	public final int[] getLayoutIds() {
		return new int[] { 2130903054, 2130903055, 2130903057, 2130903058 };
	}

	@Override
	public final int getTitleId() {
		return 2131361827;
	}

	@Override
	public final int getAutoScrollDelay() {
		return 60;
	}

	@Override
	public final boolean hasOverlay() {
		return false;
	}
}
