/*
 * Forwards the pager's scroll and selection callbacks to the listener stored on
 * DetailScreenViewPager, when one is set. On selection it also records a one-based current page on
 * the pager and passes that number to the adapter's UiCommands delegate through setTime.
 */
package com.pelvatix.viewdini.ui;

import com.symerex.client.ui.UiCommands;

public final class DetailPageChangeListener implements OnPageChangeListener {
    final DetailScreenViewPager pager;

    public DetailPageChangeListener(DetailScreenViewPager viewPager) {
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
        // The page number is one-based: selecting index 0 stores 1, and setTime receives that 1.
        pager.currentPage = i + 1;
        if (pager.pageChangeListener != null) {
            pager.pageChangeListener.onPageSelected(i);
        }
        // The cast requires the pager's adapter to be a ViewCachingPagerAdapter, or it throws
        // ClassCastException.
        UiCommands dlgate = ((ViewCachingPagerAdapter)this.pager.getAdapter()).getCustomViewDelegate();
        if(dlgate!=null)
            dlgate.setTime(pager.currentPage);
    }
}
