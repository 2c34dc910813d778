package com.pelvatix.viewdini.ui.custom;

import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * When the list inside a CustomScrollViewWithListview is shown or hidden, scrolls its container
 * up, after the next layout, as far as it runs past the bottom of the screen.
 */
final class ScrollIntoViewTask implements VisibilityChangeListener, Runnable {
	final CustomScrollViewWithListview layout;
	final LinearLayout container;
	final int[] location;
	final int screenHeight;

	ScrollIntoViewTask(CustomScrollViewWithListview layout, LinearLayout container, int[] location, int screenHeight, int screenWidth) {
		this.layout = layout;
		this.container = container;
		this.location = location;
		this.screenHeight = screenHeight;
	}

	public final void invoke() {
		layout.post(this);
	}

	public final void run() {
		container.getLocationOnScreen(location);
		int overflow = location[1] + container.getHeight() - screenHeight;
		if (overflow > 0) {
			((ScrollView) layout.getChildAt(0)).smoothScrollBy(0, overflow);
		}
	}
}
