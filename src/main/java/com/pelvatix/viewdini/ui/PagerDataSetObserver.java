/*
 * Forwards both data-set notifications, change and invalidation, to the held pager, which handles
 * each the same way by calling dataSetChanged. The byte parameter of the package constructor is
 * ignored.
 */
package com.pelvatix.viewdini.ui;

import android.database.DataSetObserver;

final class PagerDataSetObserver extends DataSetObserver {
    final CustomViewPager pager;

    private PagerDataSetObserver(CustomViewPager customviewpager)
    {
        super();
        pager = customviewpager;
    }

    PagerDataSetObserver(CustomViewPager customviewpager, byte byte0)
    {
        this(customviewpager);
    }

    public final void onChanged()
    {
        pager.dataSetChanged();
    }

    public final void onInvalidated()
    {
        pager.dataSetChanged();
    }
}
