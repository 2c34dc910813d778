/*
 * Relays scroll and selection callbacks from a FeaturedViewPager to the listener stored on that
 * pager, if any. On selection it also stores a one-based current page, asks the
 * FeaturedPageAdapter to show the indicator for the new index, and passes the page number to the
 * adapter's delegate through setTime.
 */
package com.pelvatix.viewdini.ui;

import com.symerex.client.ui.UiCommands;

public final class FeaturedPageChangeListener implements OnPageChangeListener {

    final FeaturedViewPager pager;

    public FeaturedPageChangeListener(FeaturedViewPager viewPager) {
        this.pager = viewPager;
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
        if (pager.pageChangeListener != null) {
            pager.pageChangeListener.onPageScrollStateChanged(i);
        }
    }

    @Override
    public final void onPageScrolled(int i, float v, int i1) {
        if (pager.pageChangeListener != null) {
            pager.pageChangeListener.onPageScrolled(i, v, i1);
        }
    }

    @Override
    public final void onPageSelected(int i) {
        pager.currentPage = i + 1;
        if (pager.pageChangeListener != null) {
            pager.pageChangeListener.onPageSelected(i);
        }
        // The pager's adapter must be a FeaturedPageAdapter, or this cast throws.
        FeaturedPageAdapter adap = ((FeaturedPageAdapter)this.pager.getAdapter());
        adap.showIndicatorForPosition(i);
        UiCommands dlgate = adap.getCustomViewDelegate();
        if(dlgate!=null)
            dlgate.setTime(pager.currentPage);
    }
}
