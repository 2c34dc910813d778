/*
 * Handles the page-change callbacks that FeaturedPhoneViewPager registers with its superclass, and
 * forwards each one to the listener the pager stores in pageChangeListener, when that listener is
 * set. On selection it also stores the one-based currentPage, shows the adapter's arrows and
 * reports the page number to the view delegate.
 */
package com.pelvatix.viewdini.ui.phone;

import android.support.v4.view.ViewPager;

import com.symerex.client.ui.UiCommands;

public final class PageChangeForwarder implements ViewPager.OnPageChangeListener {

	public PageChangeForwarder(FeaturedPhoneViewPager pager) {
		this.pager = pager;
	}

	final FeaturedPhoneViewPager pager;

	@Override
	public final void onPageScrollStateChanged(int state) {
		if (pager.pageChangeListener != null) {
			pager.pageChangeListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		if (pager.pageChangeListener != null) {
			pager.pageChangeListener.onPageScrolled(position, positionOffset,
					positionOffsetPixels);
		}
	}

	@Override
	public final void onPageSelected(int position) {
		pager.currentPage = position + 1;
		if (pager.pageChangeListener != null) {
			pager.pageChangeListener.onPageSelected(position);
		}
		// The adapter must be a non-null FeaturedPhonePageAdapter, otherwise this cast or the next
		// call fails.
		FeaturedPhonePageAdapter adapter = (FeaturedPhonePageAdapter) pager.getAdapter();
		adapter.showPageOverlay(position);

		UiCommands delegate = adapter.getViewDelegate();
		if (delegate != null)
			delegate.setTime(pager.currentPage);
	}
}
