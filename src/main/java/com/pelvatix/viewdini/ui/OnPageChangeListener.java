package com.pelvatix.viewdini.ui;

/**
 * Callbacks for the pager's scroll state, scroll progress and page selection.
 */
public interface OnPageChangeListener {
    public void onPageScrollStateChanged(int state);

    public void onPageScrolled(int position, float posotionOffset,
            int posotionOffsetPixels);

    public void onPageSelected(int position);

}
