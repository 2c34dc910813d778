/*
 * Public callback contract for scroll-state changes, in-page scroll progress and page selection,
 * each reported by int position.
 */
package com.pelvatix.viewdini.ui;

public interface OnPageChangeListener {
    void onPageScrollStateChanged(int state);

    void onPageScrolled(int position, float offset, int offsetPixels);

    void onPageSelected(int position);
}
