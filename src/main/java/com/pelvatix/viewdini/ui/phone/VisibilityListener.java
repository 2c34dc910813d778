/*
 * Called by FeaturedPhoneViewPager.onVisibilityChanged after the superclass has handled the
 * change.
 */
package com.pelvatix.viewdini.ui.phone;

import android.view.View;

public interface VisibilityListener {
	public void onVisibilityChanged(View changedView, int visibility);
}
