/*
 * Supplies one page layout. Since hasOverlay is false, this title id and the delay of 65 are not
 * passed on.
 */
package com.pelvatix.viewdini.ui.phone;

public final class SinglePanelPhonePage extends LayoutPagerAdapter {

	@Override
	public final int[] getLayoutIds() {
		return new int[] {
			2130903165
		};
	}
	
	@Override
	public final int getTitleId() {
		return 2131361827;
	}

	@Override
	public final int getAutoScrollDelay() {
		return 65;
	}

	@Override
	public final boolean hasOverlay() {
		return false;
	}
}
